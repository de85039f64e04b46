/*
 * Rewarded ad callback for unlocking one painting task. onRewarded sets the shared holder flag and
 * marks the enter ad shown. onAdClosed hides the loading view, shows an unlock interstitial, and
 * resets the skip count and starts painting only when that flag is set.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdPrefs
import com.norsalix.art.model.PaintingTaskBrief

class RewardAdCallback(
    private val fragment: PaintingTaskListFragment,
    private val activity: Activity,
    private val holder: AdLoadCallbackHolder,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief
) : AdLoader.Callback() {

    override fun onAdClosed() {
        fragment.setLoadingAdVisible(false)
        AdHelper.showInterstitial(activity, "unlock")
        // The flag lives in the holder, so a reward set through the same holder by another
        // callback also counts here.
        if (holder.flag) {
            val skipTarget = taskClickListener.getAdScene(brief)
            AdPrefs.resetSkipCount(skipTarget)
            taskClickListener.startPainting(brief)
        }
    }

    override fun onRewarded(code: Int, message: String) {
        holder.flag = true
        taskClickListener.markEnterAdShown(brief, false)
    }
}
