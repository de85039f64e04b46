package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.norsalix.art.database.entity.IabInfo

/**
 * Stores the purchases in iab_info.
 */
@Dao
interface IabDao {
    /** A sku bought again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(iabInfo: IabInfo)
}
