package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity

/** The buy button of a card event's page: buying unlocks every picture of the event. */
class PurchaseClickListener(
    private val dialog: CardEventDialog2,
    private val activity: FragmentActivity,
    private val eventId: String,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (dialog.unlocking || activity.isFinishing) {
            return
        }
        dialog.unlockEvent(eventId)
    }
}
