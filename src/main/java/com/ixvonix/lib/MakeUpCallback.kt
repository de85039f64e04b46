package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.view.EasterCheckInDayView

/**
 * The ad that makes up a missed Easter check-in day: once the ad was watched to its reward and
 * closes, the day counts as checked in (with its eggs); a closed ad without a reward does nothing.
 */
class MakeUpCallback(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") holder: AdLoadCallbackHolder,
    private val fragment: EasterEventFragment,
    private val day: EasterCheckInDayView
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
    }

    override fun onAdClosed() {
        fragment.hideLoading()
        if (rewarded && fragment.isAdded) {
            rewarded = false
            fragment.onCheckIn(day, false)
        }
    }
}
