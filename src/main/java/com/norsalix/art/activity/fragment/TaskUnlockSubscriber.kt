/*
 * Observes the unlock Completable. On completion it stores the brief as the fragment's selected
 * brief and, if the fragment has an activity, syncs data with type_unlock_task. onSubscribe and
 * onError do nothing.
 */
package com.norsalix.art.activity.fragment

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import com.ixvonix.lib.LoginManager
import com.norsalix.art.model.PaintingTaskBrief

class TaskUnlockSubscriber(
    private val fragment: PaintingTaskListFragment,
    private val brief: PaintingTaskBrief
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        fragment.selectedBrief = brief
        fragment.activity?.let {
            LoginManager.syncData(it, "type_unlock_task")
        }
    }

    override fun onError(e: Throwable) {}
}
