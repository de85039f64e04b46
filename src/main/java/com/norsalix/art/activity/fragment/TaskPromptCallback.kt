/*
 * When the preview dialog is dismissed, opens the listener's pending task through openLockedTask,
 * and does nothing if none is pending.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.UgcPreviewDialogFragment

class TaskPromptCallback(
    private val taskClickListener: TaskClickListener
) : UgcPreviewDialogFragment.OnDismissListener {

    override fun onDismiss() {
        val pending = taskClickListener.pendingTask
        pending?.let { taskClickListener.openLockedTask(it) }
    }
}
