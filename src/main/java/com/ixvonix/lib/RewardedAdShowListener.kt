package com.ixvonix.lib

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Shows a rewarded ad as soon as it has loaded, telling the callback of the show, the reward and
 * the close; the unit's cached ad is used up. A failed load is told to the callback.
 */
class RewardedAdShowListener(
    private val activity: Activity,
    private val callback: AdManager.AdCallback2?,
    private val controller: AdManager,
    private val adId: String
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        controller.rewardedAds.remove(adId)
        callback?.onAdLoaded(ad)
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { callback?.onAdShown() }
            override fun onAdClicked() { callback?.onAdClicked() }
            override fun onAdDismissedFullScreenContent() { callback?.onAdClosed() }
            override fun onAdFailedToShowFullScreenContent(error: AdError) { callback?.onAdClosed() }
        })
        ad.show(activity) { reward -> callback?.onRewarded(reward.amount, reward.type) }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        callback?.onAdFailed(error.message)
    }
}
