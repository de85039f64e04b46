package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A picture that came with a push, with the time it was stored, in push_gift_info.
 */
@Entity(tableName = "push_gift_info")
data class PushGift(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    // The SQL default matches the one migration 38 to 39 gives the column.
    @ColumnInfo(name = "updated_time", defaultValue = "0")
    val updatedTime: Long
)
