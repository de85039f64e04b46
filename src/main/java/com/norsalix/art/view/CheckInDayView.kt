package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One day of the daily check-in event. [status] is 0 missed (can be made up), 1 checked in,
 * 2 today (can be checked in) or 3 to come; [dayCount] is the day's number in the event. A tap is
 * handled by TransferClickListener kind 1, and the tap animation scales the cell about its centre.
 */
class CheckInDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var status = 0

    var dayCount = 0
}
