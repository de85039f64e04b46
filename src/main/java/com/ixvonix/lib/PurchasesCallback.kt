package com.ixvonix.lib

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Hands the billing client's purchase results to the data source. */
class PurchasesCallback(private val dataSource: BillingDataSource) {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        dataSource.onPurchasesUpdated(billingResult, purchases)
    }
}
