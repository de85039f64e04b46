package com.ixvonix.lib

import android.app.Activity

/**
 * The hint ad of [AdHintDialog] (ClickDispatcher kind 16): a rewarded view adds the reward's
 * hints once the ad has closed, and the dialog closes.
 */
class AdHintRewardCallback(
    private val activity: Activity,
    private val rewarded: FlagHolder2,
    private val dialog: AdHintDialog
) : AdManager.AdCallback2() {

    override fun onRewarded(amount: Int, type: String) {
        rewarded.flag = true
    }

    override fun onAdClosed() {
        if (rewarded.flag) {
            rewarded.flag = false
            HintCounterHolder.add(HintCounterHolder.rewardHintCount)
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
        }
    }
}
