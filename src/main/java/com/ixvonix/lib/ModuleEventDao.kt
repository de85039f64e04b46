package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

/**
 * Reads the event modules in module_event_info.
 */
@Dao
interface ModuleEventDao {
    @Transaction
    @Query("SELECT * FROM module_event_info")
    fun getAll(): List<ModuleEventInfo>
}
