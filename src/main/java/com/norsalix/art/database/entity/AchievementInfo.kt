package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of achievement_info: an achievement's stored data set and the level collected so far.
 */
@Entity(tableName = "achievement_info")
data class AchievementInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "achieve_achieve_data_set")
    val achieveDataSet: String,
    @ColumnInfo(name = "collect_level")
    val collectLevel: Int
)
