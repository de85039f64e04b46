/*
 * Answers the unlock dialog on the module detail screen for one painting brief. It chooses between
 * a hint ad and a rewarded video, or spends an ad ticket or a collection item, or sends the user
 * to a promotion screen. Whether the "unlock" hint ad is enabled decides most branches: when
 * enabled, the true case uses the hint ad path and the false case uses the rewarded video; when
 * disabled, the code falls back to the hint loader or to unlockWithAdFallback. onDialogShown
 * stores the brief in the activity's pendingBrief before it launches the promotion screen for a
 * result.
 */
package com.norsalix.art.activity;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.HintAdHelper;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class ModuleDetailUnlockListener implements UnlockRewardDialog.UnlockDialogListener {
    public final ModuleDetailActivity activity;
    public final PaintingTaskBrief brief;
    public final FragmentManager fragmentManager;

    public ModuleDetailUnlockListener(ModuleDetailActivity moduleDetailActivity, PaintingTaskBrief paintingTaskBrief, FragmentManager fragmentManager) {
        this.activity = moduleDetailActivity;
        this.brief = paintingTaskBrief;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onRemoveAdPurchased() {
        this.activity.openTaskDetail(this.brief);
    }

    @Override
    public final boolean canShowAd(boolean z) {
        // With z true, the answer depends only on the hint ad: it is false when the unlock
        // placement is disabled, and otherwise it is whether an ad is loaded for the unlock
        // locations. With z false, the activity decides.
        if (z) {
            return HintAdHelper.isAdEnabled("unlock") ? HintAdHelper.isAdLoaded(this.activity, PaintingTaskListFragment.unlockAdLocations) : false;
        }
        return this.activity.canShowUnlockAd();
    }

    @Override
    public final void onUnlockAnimationEnd() {
        this.activity.openTaskDetail(this.brief);
    }

    @Override
    public final boolean isAdTicketAvailable() {
        // Only one source is tried: a ticket when ad tickets are enabled, otherwise a collection
        // item through consume(0). A null diamondViewModel counts as unavailable.
        boolean isAvailable = false;
        if (ModuleFlags.enableAdTicket) {
            AdTicketViewModel adTicketViewModel = this.activity.adTicketViewModel;
            isAvailable = adTicketViewModel.consumeTicket();
        } else {
            CollectionViewModel diamondViewModel = this.activity.diamondViewModel;
            if (diamondViewModel != null) {
                isAvailable = diamondViewModel.consume(0);
            }
        }
        // On success, the brief is marked as having had its enter ad shown, and the skip counter
        // under the brief's unlock key is reset.
        if (isAvailable) {
            this.activity.markEnterAdShown(this.brief.getId(), true);
            AdPrefs.resetSkipCount(this.activity.getUnlockAdKey(this.brief));
        }
        return isAvailable;
    }

    @Override
    public final void setAdReady(boolean z) {
        // With z true, the hint ad is preloaded only when the unlock placement is enabled, and
        // nothing happens otherwise. With z false, the rewarded video is loaded when the placement
        // is enabled, and the hint ad loader is used when it is not.
        if (z) {
            if (HintAdHelper.isAdEnabled("unlock")) {
                HintAdHelper.loadAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
                return;
            }
            return;
        }
        if (HintAdHelper.isAdEnabled("unlock")) {
            RewardAdHelper.load(this.activity, "unlock");
        } else {
            HintAdHelper.loadAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
    }

    @Override
    public final void onDialogResult(boolean z) {
        // With z true and the unlock placement disabled, nothing happens. In the other three cases
        // the rewarded video is chosen only when z is false and the placement is enabled.
        if (z) {
            if (HintAdHelper.isAdEnabled("unlock")) {
                this.activity.unlockWithAdFallback(this.activity, this.brief);
            }
        } else {
            if (HintAdHelper.isAdEnabled("unlock")) {
                this.activity.unlockWithRewardVideo(this.activity, this.brief);
            } else {
                this.activity.unlockWithAdFallback(this.activity, this.brief);
            }
        }
    }

    @Override
    public final void onDialogShown() {
        ModuleDetailActivity moduleDetailActivity = this.activity;
        // pendingBrief is set before the launch, so the brief stays on the activity while the
        // promotion screen runs under request code 104.
        moduleDetailActivity.pendingBrief = this.brief;
        startActivityForResultWithBrandSafety(moduleDetailActivity, ChristmasPromotionActivity.Launcher.createIntent(moduleDetailActivity, false, null, null, "unlock_all"), 104);
    }

    @Override
    public final void onRewardEarned() {
        // The store dialog appears only when the in-app diamond check passes; otherwise an earned
        // reward does nothing here.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this.activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(this.fragmentManager, "promotion_store_dialog");
        }
    }

    // Skips null intents and reports the launch to SafeDK before starting the activity.
    public static void startActivityForResultWithBrandSafety(ComponentActivity activity, Intent intent, int requestCode) {
        // The call is logged before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivityForResult(intent, requestCode);
    }
}
