package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The reward video that unlocks a recommended picture of the task detail dialog: the picture
 * opens when the video closes, only if the reward came first ([flag]).
 */
class DetailRewardVideoCallback(
    private val dialog: TaskDetailDialog,
    private val activity: FragmentActivity,
    private val flag: FlagHolder2,
    private val listener: RecommendTaskListener,
    private val brief: PaintingTaskBrief,
    private val taskId: String
) : AdManager.AdCallback2() {
    override fun onRewarded(amount: Int, type: String?) {
        flag.flag = true
        listener.markShownEnterAd(taskId, false)
    }

    override fun onAdClosed() {
        dialog.hideProgress()
        if (flag.flag) {
            AdPrefs.resetSkipCount(listener.getAdUnlockType(brief))
            listener.openTask(brief)
        }
    }
}
