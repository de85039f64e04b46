package com.ixvonix.lib

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The task ids of one theme module, in module_theme_info.
 */
@Entity(tableName = "module_theme_info")
data class ModuleThemeInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    val id: String,
    /** The module's task ids joined with ",". */
    @ColumnInfo(name = "task_id_list")
    @JvmField
    val taskIdList: String
) {
    /** The ids in taskIdList; an empty text gives an empty list. */
    val taskIds: List<String>
        get() = taskIdList.split(",").filter { it.isNotEmpty() }
}
