/*
 * Ad callback for unlocking a task brief. A failure sets the holder's shared flag and marks the
 * entry ad as not shown. A later close shows an interstitial and, only if that flag is set, resets
 * the skip count and opens the task.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.norsalix.art.model.PaintingTaskBrief

internal class RewardUnlockCallback(
    private val dialog: TaskDetailDialog,
    private val activity: FragmentActivity,
    private val holder: AdLoadCallbackHolder,
    private val recommend: RecommendTaskListener,
    private val brief: PaintingTaskBrief,
) : AdManager.AdCallback() {

    override fun onAdClosed() {
        RewardAdHelper.showInterstitial(activity, "unlock", false, false)
        if (holder.flag) {
            AdPrefs.resetSkipCount(recommend.getAdUnlockType(brief))
            recommend.openTask(brief)
        }
    }

    override fun onAdFailed(error: Int, msg: String?) {
        holder.flag = true
        recommend.markShownEnterAd(brief.id, false)
    }

}
