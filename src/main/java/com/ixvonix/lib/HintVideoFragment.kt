package com.ixvonix.lib

import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The hint store's "watch a video for hints" part. Its video button (ActionClickListener2 kind 17)
 * shows [pbAdLoading] while the hint ad is requested: a ready ad is shown at once, otherwise
 * [timeoutTimer] (MAX placement) or [adWaitTimer] (other networks) waits for it. A rewarded ad
 * adds the hints through [HintVideoRewardCallback].
 */
class HintVideoFragment : Fragment(), LoadingHost {

    @JvmField
    var pbAdLoading: View? = null

    @JvmField
    var adWaitTimer: AdCountdownTimer? = null

    /** Gives up waiting for the MAX hint ad after 7 s. */
    @JvmField
    val timeoutTimer: CountDownTimer = object : CountDownTimer(7000L, 700L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            RewardAdHelper.setListener(null, "hint")
            hideLoading()
        }
    }

    override fun isActive(): Boolean = isAdded && !isDetached

    override fun showLoading() {
        pbAdLoading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pbAdLoading?.visibility = View.GONE
    }

    override fun onDestroyView() {
        timeoutTimer.cancel()
        adWaitTimer?.cancel()
        adWaitTimer = null
        super.onDestroyView()
    }
}
