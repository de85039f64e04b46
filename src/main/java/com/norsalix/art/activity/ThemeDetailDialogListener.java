/*
 * Links the unlock-reward dialog to the theme detail screen for one painting task, calling the
 * theme activity's own unlock and open methods. The boolean passed to canShowAd, setAdReady and
 * onDialogResult, together with the "unlock" placement flag, picks which ad path applies. Other
 * ways out of the dialog are paying with a ticket or diamonds, opening the promotion screen with
 * request code 104, and opening the task after the unlock animation or a remove-ads purchase.
 */
package com.norsalix.art.activity;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.AdType;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class ThemeDetailDialogListener implements UnlockRewardDialog.UnlockDialogListener {
    public final ThemeDetailActivity activity;
    public final PaintingTaskBrief brief;
    public final FragmentManager fragmentManager;

    public ThemeDetailDialogListener(ThemeDetailActivity themeDetailActivity, PaintingTaskBrief paintingTaskBrief, FragmentManager fragmentManager) {
        this.activity = themeDetailActivity;
        this.brief = paintingTaskBrief;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final boolean canShowAd(boolean z) {
        if (z) {
            ThemeDetailActivity themeDetailActivity = this.activity;
            List<AdType> list = ThemeDetailActivity.adLocationTags;
            // With the flag true, an ad is offered only when the placement is enabled and a
            // rewarded ad for the shared unlock locations has loaded.
            return AdHelper2.isPlacementEnabled("unlock") && AdHelper2.isRewardedAdLoaded(themeDetailActivity, PaintingTaskListFragment.unlockAdLocations);
        }
        ThemeDetailActivity themeDetailActivity2 = this.activity;
        List<AdType> list2 = ThemeDetailActivity.adLocationTags;
        // With the flag false, the activity's isUnlockAdAvailable decides, whatever the placement
        // flag.
        return themeDetailActivity2.isUnlockAdAvailable();
    }

    @Override
    public final void setAdReady(boolean z) {
        // True preloads the AdHelper2 rewarded ad only while the placement is enabled. False loads
        // through RewardAdHelper when enabled and falls back to the AdHelper2 load when not.
        if (z) {
            if (AdHelper2.isPlacementEnabled("unlock")) {
                AdHelper2.loadRewardedAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
            }
        } else if (AdHelper2.isPlacementEnabled("unlock")) {
            RewardAdHelper.load(this.activity, "unlock");
        } else {
            AdHelper2.loadRewardedAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
    }

    @Override
    public final void onDialogShown() {
        ThemeDetailActivity themeDetailActivity = this.activity;
        // The brief is stored on the activity before the promotion screen is started with request
        // code 104.
        themeDetailActivity.pendingTask = this.brief;
        ThemeDetailDialogListener.safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(themeDetailActivity, ChristmasPromotionActivity.Launcher.createIntent(themeDetailActivity, false, null, null, "unlock_all"), 104);
    }

    @Override
    public final void onDialogResult(boolean z) {
        // True unlocks through the AdMob reward method only when the placement is enabled and
        // otherwise does nothing. False uses the reward video when enabled and the AdMob reward
        // method when not.
        if (z) {
            if (AdHelper2.isPlacementEnabled("unlock")) {
                ThemeDetailActivity themeDetailActivity = this.activity;
                themeDetailActivity.unlockWithAdmobReward(themeDetailActivity, this.brief);
                return;
            }
            return;
        } else if (AdHelper2.isPlacementEnabled("unlock")) {
            ThemeDetailActivity themeDetailActivity2 = this.activity;
            themeDetailActivity2.unlockWithRewardVideo(themeDetailActivity2, this.brief);
            return;
        } else {
            ThemeDetailActivity themeDetailActivity3 = this.activity;
            themeDetailActivity3.unlockWithAdmobReward(themeDetailActivity3, this.brief);
            return;
        }
    }

    @Override
    public final boolean isAdTicketAvailable() {
        boolean z;
        // One ticket is consumed when tickets are enabled; otherwise a diamond spend of 0 is
        // tried.
        if (ModuleFlags.enableAdTicket) {
            AdTicketViewModel adTicketViewModel = this.activity.adTicketViewModel;
            z = adTicketViewModel.consumeTicket();
        } else {
            CollectionViewModel collectionViewModel = this.activity.diamondViewModel;
            // A null diamond view model returns false straight away, so nothing is marked or
            // reset.
            if (collectionViewModel != null) {
                z = collectionViewModel.spendDiamonds(0);
            } else {
                return false;
            }
        }
        if (z) {
            // Success marks the task shown with the flag true and resets the skip count for the ad
            // location the activity reports for this task.
            this.activity.markEnterAdShown(this.brief.getId(), true);
            AdPrefs.resetSkipCount(this.activity.getAdLocation(this.brief));
        }
        return z;
    }

    @Override
    public final void onUnlockAnimationEnd() {
        ThemeDetailActivity themeDetailActivity = this.activity;
        PaintingTaskBrief paintingTaskBrief = this.brief;
        List<AdType> list = ThemeDetailActivity.adLocationTags;
        // This and onRemoveAdPurchased both open the same brief.
        themeDetailActivity.openPaintingTask(paintingTaskBrief);
    }

    @Override
    public final void onRemoveAdPurchased() {
        ThemeDetailActivity themeDetailActivity = this.activity;
        PaintingTaskBrief paintingTaskBrief = this.brief;
        List<AdType> list = ThemeDetailActivity.adLocationTags;
        themeDetailActivity.openPaintingTask(paintingTaskBrief);
    }

    @Override
    public final void onRewardEarned() {
        // A reward opens the purchase store dialog only when diamond purchases are enabled.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this.activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(this.fragmentManager, "promotion_store_dialog");
        }
    }

    /**
     * Starts the activity for a result after a debug log and a BrandSafetyUtils.detectAdClick
     * call. A null intent returns early and nothing is started.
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
