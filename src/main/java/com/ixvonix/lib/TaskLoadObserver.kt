package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Publishes a prepared picture on its resource's taskLiveData (an error keeps the state it had
 * before the load, when there was one) and ends the load's [callback].
 */
class TaskLoadObserver @JvmOverloads constructor(
    private val resource: PaintingTaskResource,
    private val oldState: Resource<PaintingTask>? = null,
    private val callback: TaskLoadCallback? = null
) : SingleObserver<PaintingTask> {

    override fun onSubscribe(d: Disposable) {
        resource.prepareDisposable = d
    }

    override fun onSuccess(task: PaintingTask) {
        resource.taskLiveData.value = Resource(LoadState.SUCCESS, task, null)
        callback?.finish(true)
    }

    override fun onError(e: Throwable) {
        resource.taskLiveData.value = oldState?.takeIf { it.isSuccess() } ?: Resource(LoadState.ERROR, null, e.message)
        callback?.finish(false)
    }
}
