package com.ixvonix.lib

import androidx.room.Dao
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
}
