/*
 * Answers the unlock reward dialog for one painting task in the task list. Each dialog event is
 * routed to the click listener or the list fragment, using the task brief, list position and
 * source tag captured at construction. The boolean given to canShowAd, setAdReady and
 * onDialogResult picks between the AdHelper2 "unlock" placement and the listener's own unlock
 * rewarded ad. Ticket checks spend an ad ticket or diamonds before the task opens. Both the end of
 * the unlock animation and a remove-ad purchase lead to startPainting for the same brief.
 */
package com.norsalix.art.activity.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class PaintingTaskDialogCallback implements UnlockRewardDialog.UnlockDialogListener {
    public final TaskClickListener clickListener;
    public final PaintingTaskBrief brief;
    public final PaintingTaskListFragment fragment;
    public final int position;
    public final String tag;
    public final FragmentActivity activity;
    public final FragmentManager manager;

    public PaintingTaskDialogCallback(TaskClickListener clickListener, PaintingTaskBrief brief, PaintingTaskListFragment fragment, int position, String tag, FragmentActivity activity, FragmentManager manager) {
        this.clickListener = clickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.position = position;
        this.tag = tag;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onRewardEarned() {
        // The store dialog opens only when the IAB diamond check passes for the captured activity;
        // otherwise earning the reward does nothing here.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog");
        }
    }

    @Override
    public final boolean canShowAd(boolean isPurchase) {
        if (isPurchase) {
            // The activity is read through the listener's fragment, not the captured activity, so
            // a detached fragment gives false before any ad call is made.
            FragmentActivity activity2 = clickListener.fragment.getActivity();
            return activity2 != null && AdHelper2.isPlacementEnabled("unlock") && AdHelper2.isAdReady(activity2, PaintingTaskListFragment.unlockAdLocations);
        } else {
            return clickListener.isUnlockAdReady();
        }
    }

    @Override
    public final void setAdReady(boolean isPurchase) {
        if (isPurchase) {
            FragmentActivity activity2 = clickListener.fragment.getActivity();
            // A load is requested only with a live activity and the "unlock" placement enabled;
            // the method returns either way, so the listener's own loader is not also triggered.
            if (!(activity2 == null || !AdHelper2.isPlacementEnabled("unlock")))
                AdHelper2.loadAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
            return;
        }
        TaskClickListener.loadUnlockRewardedAd(clickListener);
    }

    @Override
    public final void onDialogShown() {
        if (!fragment.isAdded()) {
            return;
        }
        // The brief, index and tag are stored on the fragment before the launch so they are
        // available when the result for request code 102 comes back; a fragment that is not added
        // gets neither the state nor the launch.
        fragment.pendingBrief = brief;
        fragment.pendingIndex = position;
        fragment.pendingSource = tag;
        safeStartActivityForResult(fragment, ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null, "unlock_all"), 102);
    }

    @Override
    public final void onDialogResult(boolean isPurchase) {
        if (isPurchase) {
            TaskClickListener.showUnlockRewardedAd(this.clickListener, this.brief);
        } else {
            clickListener.unlockWithAd(brief);
        }
    }

    @Override
    public final boolean isAdTicketAvailable() {
        boolean hasTicket;
        // With ad tickets enabled a ticket is consumed from the fragment's ticket model; otherwise
        // the result of the diamond model's spend(0) decides.
        if (ModuleFlags.enableAdTicket) {
            AdTicketViewModel adTicketViewModel = fragment.adTicketViewModel;
            hasTicket = adTicketViewModel.consumeTicket();
        } else {
            CollectionViewModel collectionViewModel = fragment.diamondViewModel;
            hasTicket = collectionViewModel.spend(0);
        }
        // Only a successful spend marks the enter ad as shown and resets the skip count for this
        // task's ad scene.
        if (hasTicket) {
            clickListener.markEnterAdShown(brief, true);
            AdPrefs.resetSkipCount(clickListener.getAdScene(brief));
        }
        return hasTicket;
    }

    @Override
    public final void onUnlockAnimationEnd() {
        clickListener.startPainting(brief);
    }

    @Override
    public final void onRemoveAdPurchased() {
        clickListener.startPainting(brief);
    }

    // Ad-click check around Fragment.startActivityForResult; a null intent is ignored
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The call is logged even when the intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }
}
