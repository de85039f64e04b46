package com.ixvonix.lib

import androidx.room.Dao

/**
 * The DAO of achievement_info. No code reads or writes that table, so it declares no query.
 */
@Dao
interface AchievementDao
