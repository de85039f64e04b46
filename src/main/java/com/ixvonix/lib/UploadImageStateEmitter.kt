/*
 * Emits true into the holder's image state flow, skipping a null flow.
 */
package com.ixvonix.lib

class UploadImageStateEmitter(private val holder: BaseTaskAdapter.PaintingTaskViewHolder) {
    suspend fun emitUploadImageTrueState() {
        holder.imageStateFlow?.emit(true)
    }
}
