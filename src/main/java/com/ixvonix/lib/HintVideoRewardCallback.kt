package com.ixvonix.lib

/** The hint ad of [HintVideoFragment]: it ends the wait, and a rewarded ad adds the reward's hints. */
class HintVideoRewardCallback(private val fragment: HintVideoFragment) : AdManager.AdCallback2() {

    override fun onAdShown() {
        fragment.timeoutTimer.cancel()
        fragment.hideLoading()
    }

    override fun onRewarded(amount: Int, type: String) {
        HintCounterHolder.add(HintCounterHolder.rewardHintCount)
    }

    override fun onAdFailed(error: String) {
        fragment.timeoutTimer.cancel()
        fragment.hideLoading()
    }
}
