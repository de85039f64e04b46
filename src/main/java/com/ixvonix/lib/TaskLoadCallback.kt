package com.ixvonix.lib

/** Ends a load of picture [taskId]: it stops counting as loading and [callback] hears how it went. */
class TaskLoadCallback(
    private val callback: AdListenerHolder.AdFinishListener,
    private val taskId: String,
    @Suppress("unused") private val reload: Boolean,
    @Suppress("unused") private val resource: PaintingTaskResource,
    private val loadingKey: String
) {
    fun finish(success: Boolean) {
        AdListenerHolder.loadingIds.remove(loadingKey)
        callback.onResult(success)
    }
}
