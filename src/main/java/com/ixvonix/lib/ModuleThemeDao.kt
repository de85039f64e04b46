package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Reads the theme modules' task ids in module_theme_info.
 */
@Dao
interface ModuleThemeDao {
    @Transaction
    @Query("SELECT * FROM module_theme_info")
    fun getAll(): List<ModuleThemeInfo>

    @Transaction
    @Query("SELECT * FROM module_theme_info WHERE id = :id")
    fun getById(id: String): ModuleThemeInfo?

    /** A module's content again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: ModuleThemeInfo): Long
}
