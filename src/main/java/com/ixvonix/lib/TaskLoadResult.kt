package com.ixvonix.lib

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What is stored about one task in task_info: the task list it came from and how it unlocks. The
 * Java observers read the fields directly, and treat a missing row as unlock type 0.
 */
@Entity(tableName = "task_info")
data class TaskLoadResult(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    val taskId: String,
    /** The key of the task list the task was loaded from. */
    @ColumnInfo(name = "task_list_key")
    @JvmField
    val sourceTag: String?,
    @ColumnInfo(name = "daily_tag")
    @JvmField
    val unlockType: Int,
    @ColumnInfo(name = "is_module")
    @JvmField
    val isModule: Boolean,
    @ColumnInfo(name = "is_ugc")
    @JvmField
    val isUgc: Boolean
)
