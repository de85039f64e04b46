package com.ixvonix.lib

import android.widget.Toast
import com.norsalix.art.activity.CheckInActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The check-in page's video for hints: the reward (marked in [rewarded]) gives [hintCount] hints
 * once, shown on the page; a video that could not load says so.
 */
class RewardAdCallback(
    private val activity: CheckInActivity,
    private val rewarded: FlagHolder2,
    private val hintCount: Int
) : AdManager.AdCallback2() {

    override fun onRewarded(amount: Int, type: String?) {
        if (rewarded.flag) {
            return
        }
        rewarded.flag = true
        activity.grantHints(hintCount)
    }

    override fun onAdFailedToLoad(error: String?) {
        activity.hideLoading()
        ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onAdClosed() {
        activity.hideLoading()
    }
}
