package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A picture the user has unlocked, and by what (for example "ad" or "event"), in
 * unlock_task_info. The Java callers read taskId directly.
 */
@Entity(tableName = "unlock_task_info")
data class UnlockTaskInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    val taskId: String,
    @ColumnInfo(name = "unlock_by")
    @JvmField
    val unlockBy: String?
)
