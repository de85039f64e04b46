package com.ixvonix.lib

/** A page that shows one full-screen ad at a time: [activeAd] is the one on screen, null when none. */
open class AdHost {
    @JvmField
    var activeAd: Any? = null
}
