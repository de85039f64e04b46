package com.ixvonix.lib

/** The buttons of a card event's purchase offer: buy the event's pictures, or unlock them all. */
interface PurchaseListener {
    fun onBuyClick()

    fun onUnlockAll()
}
