package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Opens a recommended picture of the finish screen once the ad before it has closed (or none was
 * shown): the entry ad then counts as shown, so the picture opens straight away.
 */
class RecommendAdCallback(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val brief: PaintingTaskBrief,
    private val taskId: String
) : AdHelper.AdCallback() {
    override fun onAdClosed() {
        activity.isEnterAdShown = true
        if (brief.id == taskId) {
            activity.openRecommendedTask(0, brief, null)
        }
    }
}
