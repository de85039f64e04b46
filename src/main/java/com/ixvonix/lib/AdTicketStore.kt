package com.ixvonix.lib

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The user's ad tickets (each unlocks a picture without an ad): the count, stored in
 * prefAdTicketCount, and whether tickets are unlimited (prefGrantUnlimitedAdTicket), shared by
 * every screen.
 */
object AdTicketStore {
    private const val KEY_TICKET_COUNT = "prefAdTicketCount"

    @JvmField
    val store: Lazy<AdTicketState> = lazy { AdTicketState() }

    @JvmField
    val unlimitedTicket = MutableLiveData<Boolean>(PrefsUtil.getPrefs().getBoolean("prefGrantUnlimitedAdTicket", false))

    @JvmStatic
    fun getTicketCount(): Int = PrefsUtil.getPrefs().getInt(KEY_TICKET_COUNT, 0)

    /** Stores the count and shows it; from a background thread the new value is posted. */
    @JvmStatic
    fun setTicketCount(count: Int) {
        PrefsUtil.putInt(count, KEY_TICKET_COUNT)
        val liveData = store.value.ticketCount
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = count else liveData.postValue(count)
    }
}
