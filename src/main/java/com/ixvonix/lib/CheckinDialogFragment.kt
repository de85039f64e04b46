package com.ixvonix.lib

import android.content.Context

/**
 * The festival check-in as a dialog: its check button (ClickActionListener kind 0) checks in the
 * day the calendar gives ([loadCheckinInfo]) and tells [listener]; a day counts once.
 */
class CheckinDialogFragment : BaseDialogFragment() {

    fun interface Listener {
        fun onCheckedIn(date: Triple<Int, Int, Int>)
    }

    @JvmField
    var listener: Listener? = null

    fun checkin(date: Triple<Int, Int, Int>) {
        if (!CheckInDate.isCheckedInToday()) {
            CheckInDate.checkIn()
        }
        listener?.onCheckedIn(date)
    }

    companion object {
        /** Today as the check-in calendar sees it (the server's date once it answered). */
        @JvmStatic
        fun loadCheckinInfo(@Suppress("UNUSED_PARAMETER") context: Context): Triple<Int, Int, Int> = CheckInDate.today()
    }
}
