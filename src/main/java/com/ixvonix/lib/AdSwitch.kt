package com.ixvonix.lib

/** The ads-on switch as screens read it; it is AdSettings.adEnabled (off once ads are removed). */
object AdSwitch {
    @JvmField
    val shared = this

    @JvmStatic
    val enabled: Boolean get() = AdSettings.adEnabled

    @JvmStatic
    val isAdEnabled: Boolean get() = AdSettings.adEnabled

    fun setAdsEnabled(enabled: Boolean) {
        AdSettings.adEnabled = enabled
        if (!enabled) AdManager.instance.clear()
    }
}
