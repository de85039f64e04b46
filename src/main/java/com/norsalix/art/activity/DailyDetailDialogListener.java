/*
 * Links the unlock-reward dialog to the daily detail screen for one painting task. The dialog asks
 * whether an ad can be shown, asks for one to be prepared, and reports the user's choice, and each
 * answer goes to AdHelper2, RewardAdHelper or the activity's task click listener. The boolean
 * passed to canShowAd, setAdReady and onDialogResult, together with the "unlock" placement flag,
 * picks the helper. Other ways out are an ad ticket or diamond spend, the promotion screen, and
 * opening the task after the unlock animation or a remove-ads purchase.
 */
package com.norsalix.art.activity;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class DailyDetailDialogListener implements UnlockRewardDialog.UnlockDialogListener {
    public final DailyDetailActivity activity;
    public final DailyDetailActivity.TaskClickListener taskClickListener;
    public final PaintingTaskBrief brief;
    public final FragmentManager fragmentManager;

    public DailyDetailDialogListener(DailyDetailActivity dailyDetailActivity, DailyDetailActivity.TaskClickListener taskClickListener, PaintingTaskBrief paintingTaskBrief, FragmentManager fragmentManager) {
        this.activity = dailyDetailActivity;
        this.taskClickListener = taskClickListener;
        this.brief = paintingTaskBrief;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final boolean canShowAd(boolean z) {
        if (z) {
            // With the flag true, an ad is offered only when the unlock placement is enabled and a
            // rewarded ad for the shared unlock locations has loaded. A disabled placement returns
            // false without checking.
            return AdHelper2.isPlacementEnabled("unlock") ? AdHelper2.isRewardedAdLoaded(this.activity, PaintingTaskListFragment.unlockAdLocations) : false;
        }
        DailyDetailActivity.TaskClickListener taskCollectCallback = this.taskClickListener;
        // With the flag false, an enabled placement is answered by RewardAdHelper's readiness, and
        // a disabled one by the same AdHelper2 loaded check as the true branch.
        return AdHelper2.isPlacementEnabled("unlock") ? RewardAdHelper.isRewardedAdReady("unlock") : AdHelper2.isRewardedAdLoaded(this.activity, PaintingTaskListFragment.unlockAdLocations);
    }

    @Override
    public final void setAdReady(boolean z) {
        // Follows canShowAd. True preloads the AdHelper2 rewarded ad only while the placement is
        // enabled. False calls RewardAdHelper.showInterstitial when it is enabled and loads the
        // AdHelper2 rewarded ad when it is not.
        if (z) {
            if (AdHelper2.isPlacementEnabled("unlock")) {
                AdHelper2.loadRewardedAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
            }
        } else if (AdHelper2.isPlacementEnabled("unlock")) {
            RewardAdHelper.showInterstitial(this.activity, "unlock", false, false);
        } else {
            AdHelper2.loadRewardedAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
    }

    @Override
    public final void onDialogShown() {
        // The task id is stored on the activity before the promotion screen is started with
        // request code 102.
        this.activity.pendingTaskId = this.brief.getId();
        DailyDetailActivity dailyDetailActivity = this.activity;
        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(dailyDetailActivity, ChristmasPromotionActivity.Launcher.createIntent(dailyDetailActivity, false, null, null, "unlock_all"), 102);
    }

    @Override
    public final void onDialogResult(boolean z) {
        // Same two-way choice as canShowAd. True runs the interstitial unlock only if the
        // placement is enabled, or does nothing otherwise. False runs the reward unlock when
        // enabled and the interstitial unlock when not.
        if (z) {
            if (AdHelper2.isPlacementEnabled("unlock")) {
                this.taskClickListener.showInterstitialUnlock(this.activity, this.brief.getId());
            }
        } else if (AdHelper2.isPlacementEnabled("unlock")) {
            this.taskClickListener.showRewardUnlock(this.activity, this.brief.getId());
        } else {
            this.taskClickListener.showInterstitialUnlock(this.activity, this.brief.getId());
        }
    }

    @Override
    public final boolean isAdTicketAvailable() {
        boolean z;
        // One ad ticket is consumed when tickets are enabled; otherwise a diamond spend of 0 is
        // tried. Whichever call succeeds decides the return value.
        if (ModuleFlags.enableAdTicket) {
            DailyDetailActivity dailyDetailActivity = this.activity;
            AdTicketViewModel adTicketViewModel = dailyDetailActivity.adTicketViewModel;
            z = adTicketViewModel.consumeTicket();
        } else {
            DailyDetailActivity dailyDetailActivity2 = this.activity;
            CollectionViewModel collectionViewModel = dailyDetailActivity2.diamondViewModel;
            z = collectionViewModel.spendDiamonds(0);
        }
        // Only on success is the task marked shown with the flag true and the special-card skip
        // count reset.
        if (z) {
            this.taskClickListener.markTaskShownForAd(this.brief.getId(), true);
            AdPrefs.resetSkipCount("ad_special_card");
        }
        return z;
    }

    @Override
    public final void onUnlockAnimationEnd() {
        // This and onRemoveAdPurchased both open the same task by its id.
        this.activity.openTask(this.brief.getId());
    }

    @Override
    public final void onRemoveAdPurchased() {
        this.activity.openTask(this.brief.getId());
    }

    @Override
    public final void onRewardEarned() {
        // The purchase store dialog appears only when diamond purchases are enabled; otherwise
        // nothing further happens here after a reward.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this.activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(this.fragmentManager, "promotion_store_dialog");
        }
    }

    /**
     * Starts the activity for a result after a debug log and a BrandSafetyUtils.detectAdClick
     * call. A null intent returns early, so nothing is started.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity componentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        componentActivity.startActivityForResult(intent, i);
    }
}
