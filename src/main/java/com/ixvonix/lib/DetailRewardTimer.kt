package com.ixvonix.lib

import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Waits up to 7 s for the unlock ad of the task detail dialog and shows it with [callback] as soon
 * as it is ready; without one in time the user is told the ad is not ready.
 */
class DetailRewardTimer(
    private val activity: FragmentActivity,
    private val callback: AdManager.AdCallback2,
    private val dialog: TaskDetailDialog,
    interval: Long
) : CountDownTimer(7000L, interval) {

    override fun onTick(millisUntilFinished: Long) {
        if (HintAdHelper.hasReadyAd(activity, TaskFinishedWithRecommendListActivity.unlockAdLocations)) {
            cancel()
            dialog.hideProgress()
            HintAdHelper.showAd(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, callback)
        }
    }

    override fun onFinish() {
        dialog.hideProgress()
        if (!HintAdHelper.showAd(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, callback)) {
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
