package com.norsalix.art.activity.fragment;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.LibraryUtils;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

/**
 * Ranking version of the unlock dialog listener. Position and tag are accepted by the constructor;
 * no pending task is set before the promotion launch.
 */
public final class RankingTaskDialogCallback implements UnlockRewardDialog.UnlockDialogListener {
    public final RankingFragment$taskClickListener$1 clickListener;
    public final PaintingTaskBrief brief;
    public final RankingFragment fragment;
    public final FragmentActivity activity;
    public final FragmentManager manager;

    public RankingTaskDialogCallback(RankingFragment$taskClickListener$1 clickListener, PaintingTaskBrief brief, RankingFragment fragment, int position, String tag, FragmentActivity activity, FragmentManager manager) {
        this.clickListener = clickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onRewardEarned() {
        if (PromotionStoreDialogs.storeDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.storeDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog");
        }
    }

    @Override
    public final boolean canShowAd(boolean isPurchase) {
        if (isPurchase) {
            FragmentActivity activity2 = clickListener.this$0.getActivity();
            return activity2 != null && AdHelper2.isPlacementEnabled("unlock") && AdHelper2.isAdReady(activity2, PaintingTaskListFragment.unlockAdLocations);
        } else {
            return clickListener.canShowUnlockAd();
        }
    }

    @Override
    public final void setAdReady(boolean isPurchase) {
        if (isPurchase) {
            FragmentActivity activity2 = clickListener.this$0.getActivity();
            if (!(activity2 == null || !AdHelper2.isPlacementEnabled("unlock")))
                AdHelper2.loadAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
            return;
        }
        // Non-purchase path: with no activity nothing happens. An enabled placement shows an
        // interstitial; a disabled one only loads the ad.
        FragmentActivity activity3 = clickListener.this$0.getActivity();
        if (activity3 == null) {
            return;
        }
        if (AdHelper2.isPlacementEnabled("unlock")) {
            LibraryUtils.showInterstitial(activity3, "unlock", false, 12);
        } else {
            AdHelper2.loadAd(activity3, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
    }

    @Override
    public final void onDialogShown() {
        // startActivityForResult throws on a fragment not attached to an activity, so the launch
        // is skipped then.
        if (!fragment.isAdded()) {
            return;
        }
        safeStartActivityForResult(fragment, ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null, "unlock_all", 56), 102);
    }

    @Override
    public final void onDialogResult(boolean isPurchase) {
        // A purchase shows the unlock ad only when an activity is attached and the placement is
        // enabled; otherwise nothing happens.
        if (isPurchase) {
            FragmentActivity activity2 = clickListener.this$0.getActivity();
            if (activity2 != null && AdHelper2.isPlacementEnabled("unlock")) {
                AdHelper2.showAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, new RankingAdUnlockCallback(clickListener.this$0, clickListener, brief));
            }
        } else {
            FragmentActivity activity2 = clickListener.this$0.getActivity();
            if (activity2 != null) {
                if (AdHelper2.isPlacementEnabled("unlock")) {
                    // The rewarded flow applies only when remote config enables it; otherwise the
                    // listener's own ad unlock runs.
                    if (FirebaseRemoteConfigManager.Companion.getInstance(activity2).isRewardedUnlockEnabled()) {
                        RankingTaskUnlockCallback callback = new RankingTaskUnlockCallback(clickListener, brief, clickListener.this$0, activity2);
                        // A ready rewarded ad is shown at once and no timer or loading indicator
                        // is used.
                        if (RewardAdHelper.isReady("unlock")) {
                            RewardAdHelper.instance.show(callback, "unlock", false);
                        } else {
                            // Show an interstitial meanwhile and keep checking for the rewarded ad
                            LibraryUtils.showInterstitial(activity2, "unlock", false, 12);
                            RankingFragment rankingFragment = clickListener.this$0;
                            // 7000 / 10 gives 700 ms between readiness checks.
                            long interval = 7000L / 10;
                            // The timer is kept in the fragment's unlockTimer field and started
                            // from there, and the loading indicator stays on while it runs.
                            rankingFragment.unlockTimer = new RankingTaskUnlockTimer(clickListener.this$0, callback, activity2, interval);
                            CountDownTimer timer = clickListener.this$0.unlockTimer;
                            if (timer != null) {
                                timer.start();
                            }
                            clickListener.this$0.setLoadingVisible(true);
                        }
                    } else {
                        clickListener.startUnlockWithAd(activity2, brief);
                    }
                } else {
                    // With the placement disabled, showAd is still called, with the retry
                    // callback.
                    AdHelper2.showAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, new RankingAdUnlockRetryCallback(clickListener.this$0, clickListener, brief));
                }
            }
        }
    }

    @Override
    public final boolean isAdTicketAvailable() {
        boolean hasTicket;
        // The flag picks the ticket source. A successful spend marks the task id with true and
        // records the unlock type key.
        if (ModuleFlags.enableAdTicket) {
            AdTicketViewModel adTicketViewModel = fragment.rewardViewModel;
            hasTicket = adTicketViewModel.consume();
        } else {
            CollectionViewModel collectionViewModel = fragment.diamondViewModel;
            hasTicket = collectionViewModel.spend(0);
        }
        if (hasTicket) {
            clickListener.markTaskShownEnterAd(brief.getId(), true);
            AdPrefs.record(clickListener.getUnlockTypeKey(brief));
        }
        return hasTicket;
    }

    @Override
    public final void onUnlockAnimationEnd() {
        // The animation end and a remove-ad purchase both open the task directly.
        RankingFragment$taskClickListener$1.openTaskFromUnlock(clickListener, brief);
    }

    @Override
    public final void onRemoveAdPurchased() {
        RankingFragment$taskClickListener$1.openTaskFromUnlock(clickListener, brief);
    }

    // Ad-click check around Fragment.startActivityForResult; a null intent is ignored
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }
}
