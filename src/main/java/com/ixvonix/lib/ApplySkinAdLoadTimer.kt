package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Waits up to 7 s for the skin dialog's unlock ad and shows it as soon as it is ready
 * (ClickDispatcher6 kind 15): through the given ad sources and callback, or, without them, as
 * the MAX rewarded ad whose listener is already set. Still not ready at the end, the wait ends
 * with a toast.
 */
class ApplySkinAdLoadTimer @JvmOverloads constructor(
    private val dialog: ApplySkinDialog,
    private val activity: Activity,
    private val wrappers: List<AdType>? = null,
    private val callback: AdManager.AdCallback2? = null
) : CountDownTimer(7000L, 700L) {

    private fun ready(): Boolean =
        if (wrappers != null) HintAdHelper.isAdReady(activity, wrappers) else RewardAdHelper.isReady("unlock")

    private fun show() {
        if (wrappers != null) HintAdHelper.showAd(activity, "unlock", wrappers, callback) else RewardAdHelper.show(null, "unlock")
    }

    override fun onTick(millisUntilFinished: Long) {
        if (!dialog.isAdded) {
            cancel()
        } else if (ready()) {
            cancel()
            dialog.setLoadingVisible(false)
            show()
        }
    }

    override fun onFinish() {
        dialog.setLoadingVisible(false)
        if (ready()) {
            show()
        } else if (dialog.isAdded) {
            ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
