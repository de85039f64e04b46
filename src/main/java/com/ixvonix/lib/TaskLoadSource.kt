/*
 * Wraps a picture's preparation in a Single, with prepareTask running on whichever thread
 * subscribes.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** Reads a loaded picture again from its files and stored painting. */
class TaskLoadSource(private val resource: PaintingTaskResource) : SingleOnSubscribe<PaintingTask> {
    override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
        resource.prepareTask()
        // Success needs READY after preparing; any other status becomes an error through
        // tryOnError.
        if (resource.task.sectionInfoStatus == PaintingTask.Status.READY) {
            emitter.onSuccess(resource.task)
        } else {
            emitter.tryOnError(Throwable("Fail to prepare painting task"))
        }
    }
}
