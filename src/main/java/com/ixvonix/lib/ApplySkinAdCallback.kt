package com.ixvonix.lib

import android.app.Activity

/**
 * The skin dialog's unlock ad (ClickDispatcher6 kind 15): a rewarded view unlocks the skin, so the
 * dialog turns to its apply state once the ad has closed; the loading view ends either way.
 */
class ApplySkinAdCallback(
    private val dialog: ApplySkinDialog,
    private val holder: AdLoadCallbackHolder,
    private val activity: Activity
) : AdManager.AdCallback2() {

    override fun onRewarded(amount: Int, type: String) {
        holder.flag = true
    }

    override fun onAdFailed(error: String) {
        dialog.setLoadingVisible(false)
    }

    override fun onAdClosed() {
        dialog.setLoadingVisible(false)
        if (holder.flag && dialog.isAdded) {
            holder.flag = false
            dialog.updateContent(true)
        }
    }
}
