package com.ixvonix.lib

import io.reactivex.functions.Action

/**
 * Records where a picture was opened from (task_info): its list, whether the list is a module,
 * its daily tag or position, and whether it is the users' upload.
 */
class TaskListRefreshTask(
    private val taskId: String,
    private val taskListKey: String,
    private val isModule: Boolean,
    private val dailyTag: Int,
    private val isUgc: Boolean
) : Action {
    override fun run() {
        PaintingDataBaseHolder.getInstance().getRoomDao()
            .insert(TaskLoadResult(taskId, taskListKey, dailyTag, isModule, isUgc))
    }
}
