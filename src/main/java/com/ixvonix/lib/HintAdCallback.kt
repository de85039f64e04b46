package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The ad that unlocks a locked picture of the racing event: a watched ad (its reward marks the
 * flag) unlocks the picture for good when the ad closes, and the picture opens; an ad that could
 * not load says so.
 */
class HintAdCallback(
    private val activity: FragmentActivity,
    private val rewarded: FlagHolder2,
    private val fragment: FuriousRacingEventFragment,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {

    override fun onRewarded(amount: Int, type: String?) {
        rewarded.flag = true
    }

    override fun onAdClosed() {
        fragment.hideLoading()
        if (!rewarded.flag) {
            return
        }
        rewarded.flag = false
        UnlockTaskViewModel.unlockTask(brief.id, "ad")
        fragment.startTaskActivity(brief)
    }

    override fun onAdFailedToLoad(error: String?) {
        fragment.hideLoading()
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }
}
