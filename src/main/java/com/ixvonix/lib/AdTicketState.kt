package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/** The ad ticket count as the screens see it, starting from the stored count. */
class AdTicketState {
    @JvmField
    val ticketCount = MutableLiveData<Int>(AdTicketStore.getTicketCount())
}
