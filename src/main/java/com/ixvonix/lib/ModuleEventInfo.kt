package com.ixvonix.lib

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The task ids of one event module and the rewards already claimed in it, in module_event_info.
 */
@Entity(tableName = "module_event_info")
data class ModuleEventInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    val id: String,
    /** The module's task ids joined with ",". */
    @ColumnInfo(name = "task_id_list")
    @JvmField
    val taskIdList: String,
    @ColumnInfo(name = "claimed_reward_list")
    @JvmField
    val claimedRewardList: String
) {
    /** The ids in taskIdList; an empty text gives an empty list. */
    val taskIds: List<String>
        get() = taskIdList.split(",").filter { it.isNotEmpty() }
}
