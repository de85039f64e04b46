package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * How far the user got with one picture, one row per task id in execute_state. The Java callers
 * read the fields directly.
 */
@Entity(tableName = "execute_state")
data class ExecuteState(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    val taskId: String,
    /**
     * The painted region ids as text. Callers split it on "," and count the entries against
     * totalCount to get the percentage done.
     */
    @ColumnInfo(name = "executed_regions")
    @JvmField
    val progress: String,
    /**
     * The name of an ExecuteStatus constant (None, Processing or Done); callers read it back
     * with ExecuteStatus.valueOf.
     */
    @ColumnInfo(name = "status")
    @JvmField
    val status: String,
    @ColumnInfo(name = "updated_time")
    @JvmField
    val lastUpdateTime: Long,
    /** The number of regions the picture has. */
    @ColumnInfo(name = "section_count")
    @JvmField
    val totalCount: Int,
    @ColumnInfo(name = "seconds")
    @JvmField
    val seconds: Int,
    /** 1 when the picture locks the colours; any other value means no lock. */
    @ColumnInfo(name = "lock_color")
    @JvmField
    val needLockColor: Int
)
