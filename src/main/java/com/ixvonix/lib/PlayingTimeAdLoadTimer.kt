package com.ixvonix.lib

import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Waits up to 7 s for the playing-time doubling ad and shows it as soon as it is ready
 * (ClickDispatcher6 kind 13); still not ready at the end, the wait ends with a toast.
 */
class PlayingTimeAdLoadTimer(
    private val activity: PlayingTimeTaskFinishActivity,
    private val callback: AdManager.AdCallback2
) : CountDownTimer(7000L, 700L) {

    override fun onTick(millisUntilFinished: Long) {
        if (activity.isFinishing) {
            cancel()
        } else if (HintAdHelper.isAdReady(activity, PlayingTimeTaskFinishActivity.adLocations)) {
            cancel()
            HintAdHelper.showAd(activity, "playing_time", PlayingTimeTaskFinishActivity.adLocations, callback)
        }
    }

    override fun onFinish() {
        activity.loadingAdView.visibility = View.GONE
        if (HintAdHelper.isAdReady(activity, PlayingTimeTaskFinishActivity.adLocations)) {
            HintAdHelper.showAd(activity, "playing_time", PlayingTimeTaskFinishActivity.adLocations, callback)
        } else if (!activity.isFinishing) {
            ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
