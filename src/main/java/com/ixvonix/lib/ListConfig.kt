package com.ixvonix.lib

import android.content.Context

/**
 * Which lists the home library shows under special keys: the collection tab, and the "Online"
 * tab, whose list id comes from preferences when the online list is on (it is off in this build).
 * No build forces Facebook users' list either.
 */
object ListConfig {
    @JvmField
    val collectionListId = "collection"

    @JvmStatic
    fun isOnlineListEnabled(): Boolean = false

    @JvmStatic
    fun isFbListForced(): Boolean = false

    @JvmStatic
    fun getListId(context: Context, key: String): String = PrefsUtil.getString(context, key)
}
