package com.ixvonix.lib

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Adds up what the ads shown in this run earned (AdMob reports each paid impression), starting
 * from the amount the start sets.
 */
object PaidEventHelper {
    /** Revenue in the ads' currency. */
    @JvmStatic
    var totalAmount: Float = 0f
        private set

    @JvmField
    val listener = OnPaidEventListener { value: AdValue ->
        totalAmount += value.valueMicros / 1_000_000f
    }

    @JvmStatic
    fun resetDefaultAmount(amount: Float) {
        totalAmount = amount
    }
}
