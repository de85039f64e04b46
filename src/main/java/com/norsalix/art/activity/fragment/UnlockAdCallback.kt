/*
 * Rewarded ad callback that keeps the reward in its own field rather than a shared holder.
 * onRewarded sets that field and marks the enter ad shown. onAdClosed hides the loading view and
 * starts painting only when the reward arrived before the close.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdPrefs
import com.norsalix.art.model.PaintingTaskBrief

class UnlockAdCallback(
    private val fragment: PaintingTaskListFragment,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief
) : AdLoader.Callback() {

    private var rewarded = false

    override fun onAdClosed() {
        fragment.setLoadingAdVisible(false)
        if (rewarded) {
            val skipTarget = taskClickListener.getAdScene(brief)
            AdPrefs.resetSkipCount(skipTarget)
            taskClickListener.startPainting(brief)
        }
    }

    override fun onRewarded(code: Int, message: String) {
        rewarded = true
        taskClickListener.markEnterAdShown(brief, false)
    }
}
