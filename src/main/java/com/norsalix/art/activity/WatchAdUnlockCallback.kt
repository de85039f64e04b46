/*
 * Answers the unlock dialog's callbacks for one recommended picture: whether an ad can be shown
 * and which kind to preload, what the dialog's result leads to, and opening the picture once the
 * unlock is done. A successful result goes to listener.showRewardVideoUnlock, any other result to
 * an interstitial through a RecommendUnlockTaskCallback, and an ad ticket unlocks with no ad.
 */
package com.norsalix.art.activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.UnlockRewardDialog
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The watch-an-ad dialog of a locked recommended picture on the finish screen: the reward video
 * (or the interstitial, or an ad ticket) unlocks it, then it opens.
 */
class WatchAdUnlockCallback(
    private val listener: TaskFinishedWithRecommendListActivity.RecommendListClickListener,
    private val brief: PaintingTaskBrief,
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val unlockType: Int,
    private val sourceTag: String?,
    private val activity: FragmentActivity,
    private val manager: FragmentManager
) : UnlockRewardDialog.UnlockDialogListener {

    /**
     * With video the listener decides access; without it, the answer is whether an interstitial is
     * ready for the unlock locations.
     */
    override fun canShowAd(withVideo: Boolean): Boolean = if (withVideo) {
        listener.hasUnlockAccess()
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
            listener.showRewardVideoUnlock(activity, brief)
            return
        }
        // The interstitial instead: the picture opens when it closes, or at once without one.
        val callback = RecommendUnlockTaskCallback(listener, brief, hostActivity, hostActivity)
        // A false return means no ad was shown, so nothing will call the callback and the picture
        // is opened here instead.
        if (!HintAdHelper.showAd(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, callback)) {
            listener.launchTask(brief)
        }
    }

    override fun onRewardEarned() {
        // The store dialog follows an earned reward only when diamond purchases are enabled.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog")
        }
    }

    override fun onUnlockAnimationEnd() = listener.launchTask(brief)

    override fun onRemoveAdPurchased() = listener.launchTask(brief)

    /** An ad ticket unlocks the picture without an ad. */
    override fun isAdTicketAvailable(): Boolean {
        // Asking for availability spends the ticket: consumeTicket reports whether one was used.
        val used = hostActivity.adTicketViewModel.consumeTicket()
        if (used) {
            // A used ticket counts as the enter ad shown for this picture and resets the skip
            // count of its unlock type.
            listener.markEnterAdShown(brief.id, true)
            AdPrefs.resetSkipCount(listener.getAdUnlockType(brief))
        }
        return used
    }

    override fun onDialogShown() {}
}
