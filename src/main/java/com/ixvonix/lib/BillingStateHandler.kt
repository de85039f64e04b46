package com.ixvonix.lib

/** When the owned products change, the card event's page draws its buttons again. */
class BillingStateHandler(private val dialog: CardEventDialog2) : (Set<String>?) -> Unit {

    override fun invoke(ownedSkus: Set<String>?) {
        if (dialog.isAdded && dialog.view != null) {
            dialog.refreshState()
        }
    }
}
