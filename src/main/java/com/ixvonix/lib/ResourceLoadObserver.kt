/*
 * Receives the single result of reading a picture again: the subscription is kept in
 * resource.loadDisposable, success posts progress 100 and then a SUCCESS resource with the task,
 * and failure posts an ERROR resource holding only the message.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Shows the picture read again, or the error, and ends its progress. */
class ResourceLoadObserver(private val resource: PaintingTaskResource) : SingleObserver<PaintingTask> {
    override fun onSubscribe(d: Disposable) {
        resource.loadDisposable = d
    }

    override fun onSuccess(task: PaintingTask) {
        resource.postProgress(100)
        resource.taskLiveData.value = Resource(LoadState.SUCCESS, task, null)
    }

    override fun onError(e: Throwable) {
        resource.taskLiveData.value = Resource(LoadState.ERROR, null, e.message)
    }
}
