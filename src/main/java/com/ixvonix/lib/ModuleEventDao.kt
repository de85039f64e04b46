package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Reads and stores the event modules in module_event_info.
 */
@Dao
interface ModuleEventDao {
    @Transaction
    @Query("SELECT * FROM module_event_info")
    fun getAll(): List<ModuleEventInfo>

    /** An event module loaded again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: ModuleEventInfo): Long
}
