package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/**
 * The painting screen's answer to its network error dialog (RunnableDispatcher kind 17): retry
 * prepares the picture again, cancel leaves the screen.
 */
class RetryClickListener(private val activity: PaintingTaskActivity) : NetworkErrorDialog.Listener {

    override fun onRetry() {
        activity.showLoading()
        AdListenerHolder.reloadPaintingTask(activity.paintingViewModel.id)
    }

    override fun onCancel() {
        activity.finish()
    }
}
