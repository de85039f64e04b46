package com.ixvonix.lib

import android.os.CountDownTimer

/**
 * Offers hints for a rewarded ad. Its watch button (ClickDispatcher kind 16) asks for the ad
 * through [AdHintRewardCallback]; the request's wait timer is kept in [adRequest].
 */
class AdHintDialog : BaseDialogFragment() {

    var adRequest: CountDownTimer? = null

    override fun onDestroy() {
        adRequest?.cancel()
        super.onDestroy()
    }
}
