package com.ixvonix.lib

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Keeps a loaded interstitial in the controller for its unit and tells the waterfall. */
class InterstitialAdLoadListener(
    private val controller: AdManager,
    private val loadResult: AdLoadResult,
    private val adId: String
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        controller.interstitialAds[adId] = ad
        loadResult.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        loadResult.onError(error.message)
    }
}
