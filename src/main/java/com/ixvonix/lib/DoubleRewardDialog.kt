package com.ixvonix.lib

import android.os.Bundle
import android.os.CountDownTimer

/**
 * Offers to double a reward by watching an ad. Its double button (ClickListenerDispatcher kind 22)
 * requests the ad into [adHandle] (the wait for a loading ad) with a [DoubleRewardCallback]; a
 * rewarded ad tells [listener].
 */
class DoubleRewardDialog : BaseDialogFragment() {

    interface Listener {
        fun onDoubleReward()
    }

    @JvmField
    var listener: Listener? = null

    @JvmField
    var adHandle: CountDownTimer? = null

    fun logClick(button: String) {
        Analytics.logEvent(Bundle().apply { putString("btn_text", button) }, "DoubleRewardDialog_onClick")
    }

    override fun onDestroyView() {
        adHandle?.cancel()
        adHandle = null
        super.onDestroyView()
    }
}
