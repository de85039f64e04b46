package com.norsalix.art.activity.fragment

import com.ixvonix.lib.UgcPreviewDialogFragment

class TaskPromptCallback(
    private val taskClickListener: TaskClickListener
) : UgcPreviewDialogFragment.OnDismissListener {

    override fun refreshTask() {
        // Does nothing when no task is pending.
        val pending = taskClickListener.pendingTask
        pending?.let { taskClickListener.handleUnexpectedTask(it) }
    }
}
