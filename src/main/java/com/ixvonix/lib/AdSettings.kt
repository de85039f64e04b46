package com.ixvonix.lib

/**
 * Ad switches of this build. In alternate mode, AdPrefs drops most interstitial placements and
 * shows the continue, preview and finished-section ones every time.
 */
object AdSettings {
    @JvmField
    var alternateMode = false

    @JvmStatic
    fun isAlternateMode(): Boolean = alternateMode
}
