package com.ixvonix.lib

import androidx.lifecycle.ViewModelProvider

/**
 * A store offer for one in-app product (argument "sku"); its buy button (ClickDispatcher5 kind 21)
 * buys [sku] when the catalog has it.
 */
class StoreOfferDialog : BaseDialogFragment() {

    val sku: String
        get() = arguments?.getString("sku").orEmpty()

    fun purchase(info: PurchaseInfo) {
        val activity = activity ?: return
        ViewModelProvider(activity)[BillingViewModel::class.java].launchPurchase(activity, info.skuId, info.type)
    }
}
