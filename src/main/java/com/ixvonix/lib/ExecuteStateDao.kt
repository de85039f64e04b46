package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.ExecuteState

/**
 * Reads and writes the painting progress in execute_state. Calls block, so they run off the main
 * thread.
 */
@Dao
interface ExecuteStateDao {
    @Query("SELECT * FROM execute_state")
    fun getAll(): List<ExecuteState>

    /** status is the name of an ExecuteStatus constant. */
    @Query("SELECT * FROM execute_state WHERE status = :status")
    fun getByStatus(status: String): List<ExecuteState>

    @Query("SELECT * FROM execute_state WHERE id = :taskId")
    fun getById(taskId: String): ExecuteState?

    /** Saves the state, replacing the task's earlier row; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(state: ExecuteState): Long

    /** Returns the number of rows deleted, 0 or 1. */
    @Query("DELETE FROM execute_state WHERE id = :taskId")
    fun deleteById(taskId: String): Int
}
