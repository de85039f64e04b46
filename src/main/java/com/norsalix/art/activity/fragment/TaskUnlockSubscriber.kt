package com.norsalix.art.activity.fragment

import com.ixvonix.lib.CompletionObserver
import com.ixvonix.lib.Disposable
import com.ixvonix.lib.LoginManager
import com.norsalix.art.model.PaintingTaskBrief

class TaskUnlockSubscriber(
    private val fragment: PaintingTaskListFragment,
    private val brief: PaintingTaskBrief
) : CompletionObserver {

    override fun onSubscribe(d: Disposable) {}

    /**
     * Only completion selects the brief and notifies the login manager; errors are ignored. A
     * detached fragment skips the notification.
     */
    override fun onComplete() {
        fragment.selectedBrief = brief
        fragment.activity?.let {
            LoginManager.notifyUnlock(it, "type_unlock_task")
        }
    }

    override fun onError(e: Throwable) {}
}
