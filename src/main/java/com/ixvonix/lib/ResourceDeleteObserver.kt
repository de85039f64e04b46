package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The end of a picture's reset (its stored progress and files deleted): the picture shown before
 * is put back, then [callback] hears whether anything was deleted.
 */
class ResourceDeleteObserver(
    private val resource: PaintingTaskResource,
    private val shownBefore: Resource<PaintingTask>?,
    private val callback: LoadCallback<Boolean>
) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(deleted: Boolean) {
        resource.taskLiveData.value = shownBefore
        callback.onSuccess(deleted)
    }

    override fun onError(e: Throwable) {
        resource.taskLiveData.value = shownBefore
        callback.onFailure(e)
    }
}
