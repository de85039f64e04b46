package com.ixvonix.lib

import androidx.fragment.app.Fragment

/**
 * The daily check-in event's page. Taps on its day cells (TransferClickListener kind 1) make up a
 * missed day through [listener] or check in today.
 */
class CheckInFragment : Fragment() {

    interface Listener {
        fun onMakeUp(day: Int)

        fun onCheckIn(day: Int)
    }

    var listener: Listener? = null

    /** Checks in the given day of the event. */
    fun checkIn(day: Int) {
        listener?.onCheckIn(day)
    }
}
