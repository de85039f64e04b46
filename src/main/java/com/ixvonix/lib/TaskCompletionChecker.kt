/*
 * Checks on the IO dispatcher whether the stored state of one resource has the status name of
 * ResourceStatus.Ready.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskCompletionChecker(private val activity: TaskFinishedWithRecommendListActivity, private val resourceId: String) {

    suspend fun run() {
        // The database lookup runs off the main thread.
        withContext(Dispatchers.IO) { ResourceCompletedCheck(resourceId).check() }
    }

    class ResourceCompletedCheck(val resourceId: String) {
        fun check(): Boolean {
            val resourceStateBean = PaintingDataBaseHolder.getInstance().getColorDao().getResourceState(resourceId)
            // When no state row exists, the lookup gives null, which compares unequal, so the
            // result is false.
            return resourceStateBean?.status == ResourceStatus.Ready.name
        }
    }
}
