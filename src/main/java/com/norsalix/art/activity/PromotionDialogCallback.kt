package com.norsalix.art.activity

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.RemoteAdConfig
import com.ixvonix.lib.UnlockRewardDialog
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class PromotionDialogCallback(private val activity: SearchActivity, private val brief: PaintingTaskBrief, private val manager: FragmentManager) :
    UnlockRewardDialog.UnlockDialogListener {

    override fun onOpenTask() {
        activity.openTask(brief.id)
    }

    override fun onTaskUnlocked() {
        activity.openTask(brief.id)
    }

    /**
     * The task id is kept so it can be resumed after the promotion screen; the screen is started
     * with request 104.
     */
    override fun onUnlockAllClick() {
        activity.pendingTaskId = brief.id
        startActivityForResultWithBrandSafety(
            activity,
            ChristmasPromotionActivity.newIntent(activity, false, null, null, "unlock_all"),
            104
        )
    }


    override fun onWatchAdClick(useFallback: Boolean) {
        // In fallback mode, only reward placements lead to an ad. Otherwise the click does
        // nothing.
        if (useFallback) {
            if (AdHelper2.isRewardPlacement("unlock")) {
                activity.unlockWithAd(activity, brief.id)
            }
        } else {
            if (AdHelper2.isRewardPlacement("unlock")) {
                activity.unlockWithRewardVideo(activity, brief)
            } else {
                activity.unlockWithAd(activity, brief.id)
            }
        }
    }

    override fun preloadAd(useFallback: Boolean) {
        if (useFallback) {
            if (AdHelper2.isRewardPlacement("unlock")) {
                AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdList, false)
            }
        } else {
            if (AdHelper2.isRewardPlacement("unlock")) {
                Analytics.loadRewardAd(activity, "unlock")
            } else {
                AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdList, false)
            }
        }
    }

    override fun isAdAvailable(useFallback: Boolean): Boolean {
        // Fallback availability is the unlock ad list, and it is always false when "unlock" is not
        // a reward placement.
        return if (useFallback) {
            if (AdHelper2.isRewardPlacement("unlock")) {
                AdHelper2.isAdReady(activity, PaintingTaskListFragment.unlockAdList)
            } else {
                false
            }
        } else {
            SearchActivity.isUnlockEnabled(activity)
        }
    }

    override fun unlockWithTicket(): Boolean {
        // Uses an ad ticket when tickets are enabled, otherwise spends 0 diamonds.
        val unlock = if (RemoteAdConfig.enableAdTicket) {
            activity.adTicketViewModel.useAdTicket()
        } else {
            activity.diamondViewModel.spendDiamonds(0)
        }
        if (unlock) {
            // Forced, so the task is recorded even when the enter-detail ad is switched off.
            activity.markEnterAdShown(brief, true)
            AdPrefs.increaseCount("ad_special_card")
        }
        return unlock
    }

    override fun onStoreClick() {
        if (PromotionStoreDialogs.canShow(activity)) {
            PromotionStoreDialogs.newInstance("purchase").show(manager, "promotion_store_dialog")
        }
    }

    private fun startActivityForResultWithBrandSafety(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
        // A null intent starts nothing and skips detectAdClick.
        if (intent == null) {
            return
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts")
        activity.startActivityForResult(intent, requestCode)
    }
}
