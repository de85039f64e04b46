package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.norsalix.art.database.entity.PushGift

/**
 * Stores the pictures that came with a push in push_gift_info.
 */
@Dao
interface PushGiftDao {
    /** A picture pushed again replaces its row, so it takes the newer time. Returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pushGift: PushGift): Long

    /** Newest push first. */
    @Transaction
    @Query("""
        SELECT *
        FROM push_gift_info
        ORDER BY updated_time DESC
        """)
    fun getAll(): List<PushGift>
}
