package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Query
import com.norsalix.art.database.entity.Gift

/**
 * Reads the gifts in gift_info.
 */
@Dao
interface GiftDao {
    @Query("SELECT * FROM gift_info")
    fun queryAllGift(): List<Gift>
}
