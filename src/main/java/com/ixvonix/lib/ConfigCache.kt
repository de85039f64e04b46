package com.ixvonix.lib

import android.content.SharedPreferences

/**
 * The app's preference files, opened once at the start (runAppInit) so that later reads find
 * them loaded.
 */
object ConfigCache {
    @JvmField
    val keys: List<String> = listOf("misc_prefs")

    @JvmField
    val values: MutableMap<String, SharedPreferences> = HashMap()
}
