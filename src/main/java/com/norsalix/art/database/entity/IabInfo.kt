package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A purchased product, one row per sku in iab_info.
 */
@Entity(tableName = "iab_info")
data class IabInfo(
    @PrimaryKey
    @ColumnInfo(name = "sku_id")
    val skuId: String,
    @ColumnInfo(name = "purchase_token")
    val purchaseToken: String,
    /** 1 for an auto-renewing subscription, else 0. */
    @ColumnInfo(name = "auto_renewing")
    val autoRenewing: Int,
    @ColumnInfo(name = "purchase_state")
    val purchaseState: Int,
    @ColumnInfo(name = "order_id")
    val orderId: String
)
