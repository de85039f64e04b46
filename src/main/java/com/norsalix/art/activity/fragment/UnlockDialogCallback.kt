/*
 * Connects the unlock reward dialog to the task listener, the fragment and the ad helpers for one
 * painting task brief. The fromDialog flag chooses between the hint ad path through HintAdHelper
 * and the listener's own unlock rewarded ad. Ticket or diamond use, the promotion screen launch
 * and the start of painting after an unlock all work on the same brief. The companion helper wraps
 * startActivityForResult.
 */
package com.norsalix.art.activity.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.UnlockRewardDialog
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class UnlockDialogCallback(
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief,
    private val fragment: PaintingTaskListFragment,
    private val activity: FragmentActivity,
    private val manager: FragmentManager
) : UnlockRewardDialog.UnlockDialogListener {

    override fun onRewardEarned() {
        // The store dialog is shown only when in-app diamond purchase is enabled; otherwise this
        // method does nothing.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog")
        }
    }

    override fun canShowAd(fromDialog: Boolean): Boolean {
        return if (fromDialog) {
            // A fragment with no activity, or an unlock placement that is not available, makes the
            // ad count as not showable.
            val act = fragment.activity ?: return false
            if (!HintAdHelper.isAvailable("unlock")) return false
            HintAdHelper.canShow(act, PaintingTaskListFragment.unlockAdLocations)
        } else {
            taskClickListener.isUnlockAdReady()
        }
    }

    override fun setAdReady(fromDialog: Boolean) {
        if (fromDialog) {
            // A fragment with no activity, or an unavailable unlock placement, means no ad is
            // shown and nothing else happens.
            val act = fragment.activity ?: return
            if (HintAdHelper.isAvailable("unlock")) {
                HintAdHelper.showRewardAd(act, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        } else {
            TaskClickListener.loadUnlockRewardedAd(taskClickListener)
        }
    }

    override fun onDialogShown() {
        // A fragment that is not added cannot start an activity for result, so the launch is
        // skipped.
        if (!fragment.isAdded) return
        // The brief is stored on the fragment before the promotion screen is launched with request
        // code 102.
        fragment.pendingBrief = brief
        safeStartActivityForResult(
            fragment,
            ChristmasPromotionActivity.createIntent(activity, false, null, null, "unlock_all"),
            102
        )
    }

    override fun onDialogResult(unlocked: Boolean) {
        // A true result shows the unlock rewarded ad for this brief; false falls back to
        // unlockWithAd.
        if (unlocked) {
            TaskClickListener.showUnlockRewardedAd(taskClickListener, brief)
        } else {
            taskClickListener.unlockWithAd(brief)
        }
    }

    override fun isAdTicketAvailable(): Boolean {
        // With ad tickets enabled, one ticket is consumed; otherwise tryConsume is called with
        // zero diamonds.
        val consumed =
            if (ModuleFlags.enableAdTicket) fragment.adTicketViewModel.consumeTicket()
            else fragment.diamondViewModel.tryConsume(0)
        // On success the enter ad is marked shown with true and the scene's skip count is reset.
        // Both branches return the consume result unchanged.
        return if (consumed) {
            taskClickListener.markEnterAdShown(brief, true)
            val skipTarget = taskClickListener.getAdScene(brief)
            AdPrefs.resetSkipCount(skipTarget)
            consumed
        } else consumed
    }

    /**
     * The end of the unlock animation and a remove-ad purchase both go straight to painting this
     * brief.
     */
    override fun onUnlockAnimationEnd() {
        taskClickListener.startPainting(brief)
    }

    override fun onRemoveAdPurchased() {
        taskClickListener.startPainting(brief)
    }

    companion object {
        // Reports the launch to SafeDK before starting the activity; a null intent is ignored.
        fun safeStartActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V")
            // The log line is written even when the intent is null and nothing is launched.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
