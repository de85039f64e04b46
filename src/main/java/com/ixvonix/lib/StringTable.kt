package com.ixvonix.lib

/**
 * The build's hidden string table (event names and attribution tokens kept out of plain sight).
 * Nothing is decoded here: every entry reads as an empty string, so the callers' emptiness checks
 * skip the events that would need one. The decompiled files also reach this table as
 * GlideLoader.buildKey/getGroupTag/getAdjustToken.
 */
object StringTable {

    @JvmStatic
    fun get(index: Int): String = ""
}
