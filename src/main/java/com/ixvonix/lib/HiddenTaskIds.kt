package com.ixvonix.lib

/** Pictures the user blocked (prefBlockedResSet); lists leave them out. The splash fills it. */
object HiddenTaskIds {
    @JvmField
    val ids: MutableSet<String> = HashSet()
}
