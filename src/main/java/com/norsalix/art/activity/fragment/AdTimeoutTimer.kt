package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Polls for up to 7000 ms for the "unlock" reward ad, showing it on the first tick where it is
 * ready.
 */
class AdTimeoutTimer(
    private val fragment: PaintingTaskListFragment,
    activity: FragmentActivity,
    interval: Long
) : CountDownTimer(7000L, interval) {

    private val activity: Activity = activity

    override fun onTick(millisUntilFinished: Long) {
        // This cancel only stops later ticks; the ready check below still runs on this tick and
        // shows the ad while the fragment is resumed.
        if (fragment.activity != null && fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
            cancel()
        }
        if (fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
            AdHelper.showRewardVideo("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
            Analytics.logAdShow("category_pic")
            fragment.setLoadingAdVisible(false)
            cancel()
        }
    }

    override fun onFinish() {
        // If the fragment is not resumed at timeout, nothing is shown or logged; the loading view
        // is hidden either way.
        fragment.setLoadingAdVisible(false)
        if (!fragment.isResumed) return
        if (RewardAdHelper.isRewardReady("unlock")) {
            AdHelper.showRewardVideo("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
            Analytics.logAdShow("category_pic")
        } else {
            // Failure path: a short toast plus an "Ad is not ready" error event.
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            val bundle = BundleUtils.create("type", "Ad is not ready")
            Analytics.logEvent(bundle, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
