package com.ixvonix.lib

import com.android.billingclient.api.Purchase
import com.norsalix.art.model.CardEventInfo

/**
 * After a purchase the card event's page shows what it unlocked (buying its pictures unlocks them
 * all, which the billing layer records): the buttons and the tiles' locks are drawn again.
 */
class CardPurchaseHandler(
    private val dialog: CardEventDialog2,
    @Suppress("UNUSED_PARAMETER") eventInfo: CardEventInfo
) : (Purchase?) -> Unit {

    override fun invoke(purchase: Purchase?) {
        if (purchase == null || !dialog.isAdded || dialog.view == null) {
            return
        }
        dialog.unlocking = false
        dialog.refreshState()
        dialog.refreshLocks()
    }
}
