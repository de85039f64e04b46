package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/**
 * The painting screen's answer to the watch-an-ad dialog offered when the hints run out
 * (ClickDispatcher6 kind 12): the ad is the hint reward ad, and choosing it shows that ad for
 * the reward's hints.
 */
class HintRewardDialogListener(private val activity: PaintingTaskActivity) : UnlockRewardDialog.UnlockDialogListener {

    override fun canShowAd(withVideo: Boolean): Boolean = activity.isRewardAdReady()

    override fun setAdReady(isReady: Boolean) {
        if (!activity.isRewardAdReady()) {
            HintAdHelper.loadAd(activity, "hint", PaintingTaskActivity.adLocationHint, true)
        }
    }

    override fun onDialogResult(success: Boolean) {
        PaintingTaskActivity.showHintRewardAd(activity, HintCounterHolder.rewardHintCount)
    }

    override fun onRewardEarned() {}

    override fun onUnlockAnimationEnd() {}

    override fun onRemoveAdPurchased() {}

    override fun isAdTicketAvailable(): Boolean = false

    override fun onDialogShown() {}
}
