package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity

/**
 * Kept by the finish screen (its shareFlow) for an animated picture (task type 1) until the
 * reward animation shows: then the picture's animated preview is loaded again for its task.
 */
class TaskRefreshRunnable(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val taskId: String
) : () -> Unit {
    override fun invoke() {
        activity.loadPreviewAnimation(taskId)
    }
}
