package com.ixvonix.lib

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A badge quest as stored in badge_info: its texts and images, when it was opened, its rewards,
 * and its task ids split into all, in progress and finished.
 */
@Entity(tableName = "badge_info")
data class Badge2(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "description")
    val description: String?,
    /** The badge's icon. */
    @ColumnInfo(name = "img")
    val iconUrl: String?,
    @ColumnInfo(name = "img2")
    val img2: String?,
    @ColumnInfo(name = "opened_at")
    val openedAt: Long,
    @ColumnInfo(name = "hint_reward_count")
    val hintRewardCount: Int,
    @ColumnInfo(name = "hint_rewarded")
    val hintRewarded: Boolean,
    @ColumnInfo(name = "ad_reward_count")
    val adRewardCount: Int,
    @ColumnInfo(name = "ad_rewarded")
    val adRewarded: Boolean,
    @ColumnInfo(name = "task_id_list")
    val taskIdList: String,
    @ColumnInfo(name = "in_progress_task_id_list")
    val inProgressTaskIdList: String,
    @ColumnInfo(name = "finished_task_id_list")
    val finishedTaskIdList: String,
    @ColumnInfo(name = "collected_time")
    val collectedTime: Long?
)
