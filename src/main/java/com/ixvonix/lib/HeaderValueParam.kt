/*
 * A name and value pair whose equality and hash both ignore letter case.
 */
package com.ixvonix.lib

import java.util.Locale

/**
 * A header value parameter whose name and value compare case-insensitively.
 */
data class HeaderValueParam(val name: String, val value: String) {

    override fun equals(other: Any?): Boolean {
        return other is HeaderValueParam &&
            other.name.equals(name, ignoreCase = true) &&
            other.value.equals(value, ignoreCase = true)
    }

    override fun hashCode(): Int {
        // Both parts are lowercased with the root locale, so params that compare equal also
        // produce the same hash.
        var result = name.lowercase(Locale.ROOT).hashCode()
        result += 31 * result + value.lowercase(Locale.ROOT).hashCode()
        return result
    }
}
