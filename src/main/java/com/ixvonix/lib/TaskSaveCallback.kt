package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/** Ends a save of [task]: it stops counting as busy and [callback] hears how it went. */
class TaskSaveCallback(
    private val task: PaintingTask,
    @Suppress("unused") private val forceSync: Boolean,
    @Suppress("unused") private val resource: PaintingTaskResource,
    @Suppress("unused") private val session: TaskSession?,
    private val callback: AdListenerHolder.AdFinishListener
) {
    fun finish(success: Boolean) {
        AdListenerHolder.loadingIds.remove(task.id)
        callback.onResult(success)
    }
}
