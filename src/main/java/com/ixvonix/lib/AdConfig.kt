package com.ixvonix.lib

import android.content.Context

/** Ad switches and the skip-count rule as some screens read them. */
object AdConfig {
    @JvmStatic
    val isAdEnabled: Boolean get() = AdSettings.adEnabled

    /** Whether opening a picture may show an ad first. */
    @JvmStatic
    val enterAdEnabled: Boolean get() = RemoteAdConfig.enableEnterDetailAd

    @JvmStatic
    fun shouldShowAd(context: Context, placement: String, countSkip: Boolean) =
        AdPrefs.shouldShowAd(context, placement, countSkip)
}
