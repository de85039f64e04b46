package com.ixvonix.lib

import android.app.Activity

/** The ad of [DoubleRewardDialog]: once it has rewarded and closed, the dialog's listener doubles the reward and the dialog closes. */
class DoubleRewardCallback(
    private val dialog: DoubleRewardDialog,
    private val activity: Activity
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (!rewarded || activity.isFinishing) return
        rewarded = false
        dialog.listener?.onDoubleReward()
        dialog.dismissAllowingStateLoss()
    }
}
