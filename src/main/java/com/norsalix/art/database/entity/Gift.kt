package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A picture given to the user, with the time it was given, in gift_info.
 */
@Entity(tableName = "gift_info")
data class Gift(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "updated_time")
    val updateTime: Long
)
