package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The watch-an-ad dialog of a locked recommended picture in the task detail dialog: the reward
 * video (or the interstitial, or an ad ticket) unlocks it, then it opens.
 */
class DetailRewardedCallback(
    private val listener: RecommendTaskListener,
    private val brief: PaintingTaskBrief,
    private val dialog: TaskDetailDialog,
    private val unlockType: Int,
    private val activity: FragmentActivity,
    private val manager: FragmentManager
) : UnlockRewardDialog.UnlockDialogListener {

    override fun canShowAd(withVideo: Boolean): Boolean = if (withVideo) {
        listener.isUnlockAvailable()
    } else {
        HintAdHelper.hasReadyAd(activity, TaskFinishedWithRecommendListActivity.unlockAdLocations)
    }

    override fun setAdReady(isReady: Boolean) {
        if (isReady) {
            RewardAdHelper.load(activity, "unlock")
        } else {
            HintAdHelper.preloadInterstitial(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, false)
        }
    }

    override fun onDialogResult(success: Boolean) {
        if (success) {
            listener.showRewardVideo(activity, brief)
            return
        }
        // The interstitial instead: the picture opens when it closes, or at once without one.
        if (!HintAdHelper.showAd(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, ContinueCallback(listener, brief))) {
            listener.openTask(brief)
        }
    }

    override fun onRewardEarned() {
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog")
        }
    }

    override fun onUnlockAnimationEnd() = listener.openTask(brief)

    override fun onRemoveAdPurchased() = listener.openTask(brief)

    /** An ad ticket unlocks the picture without an ad. */
    override fun isAdTicketAvailable(): Boolean {
        val used = dialog.adTicketViewModel.consumeTicket()
        if (used) {
            listener.markShownEnterAd(brief.id, true)
            AdPrefs.resetSkipCount(listener.getAdUnlockType(brief))
        }
        return used
    }

    override fun onDialogShown() {}
}
