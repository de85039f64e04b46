package com.ixvonix.lib

import androidx.lifecycle.ViewModelProvider

/**
 * The 12-hint pack offer; its buy button (ClickDispatcher kind 15) starts the pack's purchase
 * unless one is already under way.
 */
class HintPackDialog : BaseDialogFragment() {

    @JvmField
    var purchaseInProgress = false

    fun launchPurchase(info: PurchaseInfo) {
        val activity = activity ?: return
        purchaseInProgress = true
        ViewModelProvider(activity)[BillingViewModel::class.java].launchPurchase(activity, info.skuId, info.type)
    }
}
