package com.ixvonix.lib

import com.google.android.gms.ads.OnPaidEventListener

/**
 * Ad switches of this build. In alternate mode, AdPrefs drops most interstitial placements and
 * shows the continue, preview and finished-section ones every time.
 */
object AdSettings {
    @JvmField
    var alternateMode = false

    @JvmStatic
    fun isAlternateMode(): Boolean = alternateMode

    /**
     * Whether ads are shown at all: off in builds without ads and once the user has bought
     * ad removal (rewarded ads the user asks for still load).
     */
    @JvmField
    var adEnabled = true

    /** Logs each ad request (debug builds). */
    @JvmField
    var debugLog = false

    /** Show each ad's unit id in a toast (developer builds). */
    @JvmField
    var showAdId = false

    /** Hears what each shown AdMob ad earned (the start sets PaidEventHelper's listener). */
    @JvmField
    var paidEventListener: OnPaidEventListener? = null
}
