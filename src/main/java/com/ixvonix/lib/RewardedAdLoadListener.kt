package com.ixvonix.lib

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Keeps a loaded rewarded ad in the controller for its unit and tells the waterfall. */
class RewardedAdLoadListener(
    private val activity: Activity,
    private val loadResult: AdLoadResult,
    private val controller: AdManager,
    private val adId: String
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        controller.rewardedAds[adId] = ad
        loadResult.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        loadResult.onError(error.message)
    }
}
