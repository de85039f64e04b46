package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity

/**
 * The playing-time bonus's doubling ad (ClickDispatcher6 kind 13): a rewarded view doubles the
 * coins on offer once the ad has closed; the wait and its loading view end either way.
 */
class PlayingTimeAdCallback(private val activity: PlayingTimeTaskFinishActivity) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdFailed(error: String) {
        activity.adWaitTimer.cancel()
        activity.loadingAdView.visibility = View.GONE
    }

    override fun onAdClosed() {
        activity.adWaitTimer.cancel()
        activity.adLoadTimer?.cancel()
        activity.loadingAdView.visibility = View.GONE
        if (rewarded) {
            rewarded = false
            activity.doubleReward()
        }
    }
}
