package com.ixvonix.lib

import androidx.lifecycle.ViewModelProvider

/**
 * The 50-hint store offer; its buy button (ClickDispatcher6 kind 16) starts the purchase unless
 * one is already under way.
 */
class HintStoreDialog : BaseDialogFragment() {

    var isPurchasing = false

    fun purchase(info: PurchaseInfo) {
        val activity = activity ?: return
        isPurchasing = true
        ViewModelProvider(activity)[BillingViewModel::class.java].launchPurchase(activity, info.skuId, info.type)
    }
}
