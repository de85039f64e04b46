package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.ResourceState

/**
 * Reads and writes the stored briefs and resource states in resource_status.
 */
@Dao
interface ResourceStateDao {
    /** Saves the whole row, replacing the earlier one with the same id; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(state: ResourceState): Long

    @Query("SELECT * FROM resource_status WHERE id = :id")
    fun getResourceState(id: String): ResourceState?

    /** The ids of the pictures in the user's collection. */
    @Query("SELECT id FROM resource_status WHERE is_collect = 1")
    fun getCollectedIds(): List<String>

    /**
     * Sets whether the picture is in the user's collection (1 or 0) and when that changed.
     * Returns the number of rows changed; 0 when no row has the id.
     */
    @Query("UPDATE resource_status SET is_collect = :isCollect, collect_time = :collectTime WHERE id = :id")
    fun updateTask(id: String, isCollect: Int, collectTime: Long): Int

    /** status is the name of a ResourceStatus constant. Returns the number of rows changed. */
    @Query("UPDATE resource_status SET status = :status WHERE id = :id")
    fun updateStatus(id: String, status: String): Int

    /** Returns the number of rows deleted, 0 or 1. */
    @Query("DELETE FROM resource_status WHERE id = :id")
    fun deleteById(id: String): Int
}
