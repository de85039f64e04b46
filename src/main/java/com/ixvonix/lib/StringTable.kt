package com.ixvonix.lib

/**
 * The build's hidden string table (event names and attribution tokens kept out of plain sight).
 * Nothing is decoded here: every entry reads as an empty string, so the callers' emptiness checks
 * skip the events that would need one. GlideLoader.buildKey/getGroupTag/getAdjustToken are this
 * table under other names (aliases.tsv).
 */
object StringTable {

    @JvmStatic
    fun get(index: Int): String = ""
}
