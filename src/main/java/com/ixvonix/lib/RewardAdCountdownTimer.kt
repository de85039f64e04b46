/*
 * Polls for a ready "unlock" reward ad for up to seven seconds, showing it as soon as it is ready
 * and cancelling the countdown. If time runs out, it makes one last check and otherwise toasts an
 * unlock failure and logs an error event.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Total countdown length in milliseconds; with a 1000 ms interval this gives roughly seven polls.
 */
private const val TOTAL_COUNT_MS = 7 * 1000L

/**
 * Special card logic.
 * 特殊卡片逻辑.
 */
internal class RewardAdCountdownTimer(
    private val dialog: TaskDetailDialog,
    private val activity: FragmentActivity,
    interval: Long
) : CountDownTimer(
    TOTAL_COUNT_MS,
    interval
) {
    override fun onTick(millisUntilFinished: Long) {
        if (RewardAdHelper.isReady("unlock")) {
            this.cancel()
        }
        if (RewardAdHelper.isReady("unlock")) {
            // Shown with a null argument and logged when a poll finds the ad ready; cancelling
            // stops later ticks and onFinish.
            RewardAdHelper.show(null, "unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
            this.cancel()
        }
    }

    override fun onFinish() {
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.show(null, "unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHelper.makeText(
                activity,
                R.string.toast_message_unlock_fail,
                Toast.LENGTH_SHORT
            ).show()
            val bundle = Bundle().apply { putString("type", "Ad is not ready") }
            Analytics.logEvent(bundle, "ErrorMessage_onCreate")
        }
        this.cancel()
    }
}
