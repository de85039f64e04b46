package com.ixvonix.lib

import android.widget.TextView
import androidx.fragment.app.Fragment

/** The subscription page: ChangeObserver's default kind writes the monthly and yearly prices. */
class SubscriptionFragment : Fragment() {

    @JvmField
    var tvMonthPrice: TextView? = null

    @JvmField
    var tvYearPrice: TextView? = null
}
