package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Same 7000 ms polling as AdTimeoutTimer, but readiness comes from HintAdHelper.canShow for the
 * unlock locations. The ad is shown with rewardVideoListener, which handles the close and the
 * reward.
 */
class AdWaitTimer(
    private val fragment: PaintingTaskListFragment,
    activity: FragmentActivity,
    private val rewardVideoListener: RewardVideoAdListener,
    interval: Long
) : CountDownTimer(7000L, interval) {

    private val activity: Activity = activity

    override fun onTick(millisUntilFinished: Long) {
        // The inner cancel only stops later ticks. The block below still shows the ad on this
        // tick, but only while the fragment is resumed.
        if (fragment.activity != null && fragment.isResumed) {
            if (HintAdHelper.canShow(activity, PaintingTaskListFragment.unlockAdLocations)) {
                cancel()
            }
        }
        if (fragment.isResumed && HintAdHelper.canShow(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showRewardAdWithCallback(
                activity, "unlock", PaintingTaskListFragment.unlockAdLocations, rewardVideoListener
            )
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
        if (HintAdHelper.canShow(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showRewardAdWithCallback(
                activity, "unlock", PaintingTaskListFragment.unlockAdLocations, rewardVideoListener
            )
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
