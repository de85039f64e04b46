package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * Reads and writes the unlocked pictures in unlock_task_info.
 */
@Dao
interface UnlockTaskDao {
    @Query("SELECT * FROM unlock_task_info")
    fun getAll(): List<UnlockTaskInfo>

    /** Unlocking a picture again replaces its row; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: UnlockTaskInfo): Long
}
