package com.ixvonix.lib

/** A popup the main screen may show while the user idles on the home page. */
interface PopupTrigger {
    /** Higher first. */
    val priority: Int

    fun shouldShow(): Boolean

    /** Shows the popup and records that it was shown. */
    fun markShown()
}
