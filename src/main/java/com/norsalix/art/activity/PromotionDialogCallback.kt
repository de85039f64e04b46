/*
 * Answers the unlock reward dialog for one picture of the search screen by opening the picture,
 * preparing or showing an unlock ad, spending an ad ticket or opening a store dialog. The dialog's
 * useFallback flag picks between two ad paths, and both depend on whether "unlock" is a rewarded
 * placement. The rewarded path goes through RewardAdHelper, and the other goes through AdHelper2
 * with the list fragment's unlock locations. The class keeps no state of its own and acts through
 * the activity's fields and unlock methods.
 */
package com.norsalix.art.activity

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.RemoteAdConfig
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.UnlockRewardDialog
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class PromotionDialogCallback(private val activity: SearchActivity, private val brief: PaintingTaskBrief, private val manager: FragmentManager) :
    UnlockRewardDialog.UnlockDialogListener {

    override fun onUnlockAnimationEnd() {
        activity.openTask(brief.id)
    }

    override fun onRemoveAdPurchased() {
        activity.openTask(brief.id)
    }

    /**
     * Records the picture as pending in the activity. It then starts the promotion screen
     * ("unlock_all") for a result with request code 104.
     */
    override fun onDialogShown() {
        activity.pendingTaskId = brief.id
        startActivityForResultWithBrandSafety(
            activity,
            ChristmasPromotionActivity.createIntent(activity, false, null, null, "unlock_all"),
            104
        )
    }


    /**
     * With useFallback, unlockWithAd runs only for a rewarded "unlock" placement, and any other
     * placement does nothing. Without useFallback, a rewarded placement takes the reward video
     * path and any other takes unlockWithAd.
     */
    override fun onDialogResult(useFallback: Boolean) {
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

    /**
     * Loads the ad that onDialogResult shows for the same flag, so the two must change together.
     * For example, useFallback false with a rewarded placement loads RewardAdHelper's "unlock" ad,
     * which unlockWithRewardVideo later shows.
     */
    override fun setAdReady(useFallback: Boolean) {
        if (useFallback) {
            if (AdHelper2.isRewardPlacement("unlock")) {
                AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        } else {
            if (AdHelper2.isRewardPlacement("unlock")) {
                RewardAdHelper.load(activity, "unlock")
            } else {
                AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        }
    }

    /**
     * With useFallback, the answer is false unless "unlock" is rewarded and AdHelper2 has an ad
     * ready. Without it, the activity's isUnlockEnabled decides.
     */
    override fun canShowAd(useFallback: Boolean): Boolean {
        return if (useFallback) {
            if (AdHelper2.isRewardPlacement("unlock")) {
                AdHelper2.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
            } else {
                false
            }
        } else {
            SearchActivity.isUnlockEnabled(activity)
        }
    }

    /**
     * Spends an ad ticket when RemoteAdConfig enables tickets, and otherwise calls spendDiamonds
     * with 0. On success the picture is marked as having had its enter ad with force true, and the
     * special-card count rises by one.
     */
    override fun isAdTicketAvailable(): Boolean {
        val unlock = if (RemoteAdConfig.enableAdTicket) {
            activity.adTicketViewModel.consumeTicket()
        } else {
            activity.diamondViewModel.spendDiamonds(0)
        }
        if (unlock) {
            activity.markEnterAdShown(brief, true)
            AdPrefs.increaseCount("ad_special_card")
        }
        return unlock
    }

    /**
     * The store dialog opens with "purchase" only when diamond purchases are enabled. Otherwise a
     * reward does nothing here.
     */
    override fun onRewardEarned() {
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog")
        }
    }

    /**
     * The log line is written first in every case. A null intent then returns; any other intent
     * goes to detectAdClick before being started for a result.
     */
    private fun startActivityForResultWithBrandSafety(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) {
            return
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts")
        activity.startActivityForResult(intent, requestCode)
    }
}
