package com.ixvonix.lib

import androidx.paging.DataSource
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Makes the pages of the list [taskListKey] for the paged list: each source starts from the
 * depth kept in [pageState].
 */
class TaskDataSource(
    private val taskListKey: String,
    private val filterCompleted: Boolean,
    private val showGifts: Boolean,
    hasPadding: Boolean,
    private val recentTasks: ResourceViewModel?
) : DataSource.Factory<Int, PaintingTaskBrief>() {

    @JvmField
    val pageState = AtomicReference2(1, hasPadding)

    override fun create(): DataSource<Int, PaintingTaskBrief> =
        PagingDataSource(taskListKey, filterCompleted, showGifts, pageState, recentTasks)
}
