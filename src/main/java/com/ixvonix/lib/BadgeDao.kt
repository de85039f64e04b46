package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads and writes the badge quests in badge_info.
 */
@Dao
interface BadgeDao {
    @Query("SELECT * FROM badge_info WHERE id = :id")
    fun getBadge(id: String): Badge2?

    /** Saves the whole row, replacing the earlier one with the same id; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(badge: Badge2): Long
}
