package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Ends a save: the resource shows its picture again (as before the save, or loaded) and the
 * save's [callback] hears how it went.
 */
class TaskSaveObserver(
    private val resource: PaintingTaskResource,
    private val oldState: Resource<PaintingTask>?,
    private val callback: TaskSaveCallback
) : SingleObserver<Boolean> {

    override fun onSubscribe(d: Disposable) {
        resource.loadDisposable = d
    }

    override fun onSuccess(saved: Boolean) {
        restore()
        callback.finish(saved)
    }

    override fun onError(e: Throwable) {
        restore()
        callback.finish(false)
    }

    private fun restore() {
        resource.taskLiveData.value = oldState ?: Resource(LoadState.SUCCESS, resource.task, null)
    }
}
