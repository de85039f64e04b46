package com.ixvonix.lib

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.norsalix.art.ad.AppOpenManager

/**
 * The full-screen events of an app-open ad shown by PaintingApplication.showAppOpenAd: the
 * manager is marked showing while the ad covers the screen; when it is closed or can't be shown,
 * the used ad is dropped, the next one for [adId] is loaded, and [callback] hears of it.
 */
class AppOpenAdCallback(
    private val manager: AppOpenManager,
    private val adId: String,
    private val callback: AdManager.AdCallback2?
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        manager.isShowingAd = true
        callback?.onAdShown()
    }

    override fun onAdDismissedFullScreenContent() {
        done()
        callback?.onAdClosed()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        done()
        callback?.onAdFailedToShow()
    }

    private fun done() {
        manager.isShowingAd = false
        manager.adCache.remove(adId)
        manager.load(null, adId)
    }
}
