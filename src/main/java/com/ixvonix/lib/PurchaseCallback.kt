/*
 * Routes purchase listener calls for one event id: buy clicks start the dialog's purchase flow,
 * and unlock-all calls unlockAll only when the id resolves to an event.
 */
package com.ixvonix.lib

import com.norsalix.art.model.CardEventInfo

class PurchaseCallback(
    private val dialog: CardEventDialog2,
    private val eventId: String
) : PurchaseListener {
    override fun onBuyClick() {
        dialog.unlockEvent(eventId)
    }

    override fun onUnlockAll() {
        CardEventInfo.getEvent(eventId)?.unlockAll()
    }
}
