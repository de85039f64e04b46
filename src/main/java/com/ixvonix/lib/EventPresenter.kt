package com.ixvonix.lib

import android.app.Activity

/**
 * An event page's rewarded ad for unlocking a picture (its placement is [adKey]). The page turns
 * it on while resumed: a show request from a paused page is dropped. A ready ad is shown to the
 * callback; otherwise the ad is loaded and the callback hears whether it loaded (a load that
 * fails, as every load does here, reports the failure so the page can say no ad is available).
 */
class EventPresenter(val adKey: String) {

    /** True while the page that owns the presenter is resumed. */
    var isEnabled = false

    /** True from a load request until the ad loaded or failed. */
    var loading = false
        private set

    val isLoaded: Boolean
        get() = RewardAdHelper.isReady(adKey)

    /** Whether pictures of the page unlock by this ad at all. */
    val rewardConfig = RewardConfig()

    inner class RewardConfig {
        fun isEnabled(): Boolean = AdSettings.adEnabled
    }

    /** Starts loading the ad unless it is ready; the callback, when given, hears the result. */
    fun loadAd(activity: Activity, callback: AdManager.AdCallback2?) {
        if (isLoaded) {
            return
        }
        loading = true
        if (callback != null) {
            RewardAdHelper.setListener(LoadTracker(callback), adKey)
        }
        RewardAdHelper.load(activity, adKey)
    }

    /** Shows the ready ad to the callback, or loads it first; dropped while the page is paused. */
    fun showAd(activity: Activity, callback: AdManager.AdCallback2) {
        if (!isEnabled) {
            return
        }
        if (RewardAdHelper.show(callback, adKey)) {
            return
        }
        loading = true
        RewardAdHelper.setListener(LoadTracker(callback), adKey)
        RewardAdHelper.load(activity, adKey)
    }

    /** The page is paused: nothing more is shown for it. */
    fun stop() {
        isEnabled = false
        loading = false
    }

    /** The page is gone: its callbacks no longer hear the placement. */
    fun release() {
        stop()
        RewardAdHelper.setListener(null, adKey)
    }

    /** Ends [loading] when the load ends, then hands every event on. */
    private inner class LoadTracker(private val callback: AdManager.AdCallback2) : AdManager.AdCallback2() {
        override fun onAdLoaded(ad: Any?) {
            loading = false
            callback.onAdLoaded(ad)
        }

        override fun onAdFailed(error: String?) {
            loading = false
            callback.onAdFailedToLoad(error)
        }

        override fun onAdShown() = callback.onAdShown()

        override fun onRewarded(amount: Int, type: String?) = callback.onRewarded(amount, type)

        override fun onAdClosed() = callback.onAdClosed()
    }
}
