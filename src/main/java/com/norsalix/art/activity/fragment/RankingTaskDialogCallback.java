/*
 * Answers the unlock reward dialog for a task on the ranking screen, routing each dialog event to
 * the ranking click listener and its fragment. Purchase-side calls use the AdHelper2 "unlock"
 * placement with RankingAdUnlockCallback. The other side goes through RewardAdHelper: if the
 * rewarded video is not loaded yet, an interstitial, the loading view and a polling
 * RankingTaskUnlockTimer take over. The nested callback opens the task only after a reward. The
 * nested timer shows the video on the first ready tick or at the deadline. Ticket spending, the
 * end of the unlock animation and a remove-ad purchase all end in openTaskFromUnlock.
 */
package com.norsalix.art.activity.fragment;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import android.widget.Toast;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.CollectionViewModel;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.PromotionStoreDialogs;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.UnlockRewardDialog;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class RankingTaskDialogCallback implements UnlockRewardDialog.UnlockDialogListener {
    public final RankingFragment.TaskClickListener clickListener;
    public final PaintingTaskBrief brief;
    public final RankingFragment fragment;
    public final FragmentActivity activity;
    public final FragmentManager manager;

    public RankingTaskDialogCallback(RankingFragment.TaskClickListener clickListener, PaintingTaskBrief brief, RankingFragment fragment, int position, String tag, FragmentActivity activity, FragmentManager manager) {
        this.clickListener = clickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onRewardEarned() {
        // The purchase store dialog opens only when the IAB diamond check passes for the captured
        // activity.
        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog");
        }
    }

    @Override
    public final boolean canShowAd(boolean isPurchase) {
        if (isPurchase) {
            // The activity comes from the listener's fragment, so a detached fragment gives false
            // without touching the ad library; the location list is the task list's
            // unlockAdLocations.
            FragmentActivity activity2 = clickListener.getFragment().getActivity();
            return activity2 != null && AdHelper2.isPlacementEnabled("unlock") && AdHelper2.isAdReady(activity2, PaintingTaskListFragment.unlockAdLocations);
        } else {
            return clickListener.canShowUnlockAd();
        }
    }

    @Override
    public final void setAdReady(boolean isPurchase) {
        if (isPurchase) {
            FragmentActivity activity2 = clickListener.getFragment().getActivity();
            if (!(activity2 == null || !AdHelper2.isPlacementEnabled("unlock")))
                AdHelper2.loadAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
            return;
        }
        // On the non-purchase path nothing happens without an activity. With the placement enabled
        // an interstitial is shown rather than loaded, and only a disabled placement triggers a
        // load.
        FragmentActivity activity3 = clickListener.getFragment().getActivity();
        if (activity3 == null) {
            return;
        }
        if (AdHelper2.isPlacementEnabled("unlock")) {
            RewardAdHelper.showInterstitial(activity3, "unlock", false, false);
        } else {
            AdHelper2.loadAd(activity3, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
    }

    @Override
    public final void onDialogShown() {
        // A fragment that is not added skips the launch of the promotion screen with request code
        // 102.
        if (!fragment.isAdded()) {
            return;
        }
        safeStartActivityForResult(fragment, ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null, "unlock_all"), 102);
    }

    @Override
    public final void onDialogResult(boolean isPurchase) {
        if (isPurchase) {
            // With no activity or a disabled placement, the purchase path shows no ad.
            FragmentActivity activity2 = clickListener.getFragment().getActivity();
            if (activity2 != null && AdHelper2.isPlacementEnabled("unlock")) {
                // RankingAdUnlockCallback opens the task only after its onRewarded has set the
                // flag.
                AdHelper2.showAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, new RankingAdUnlockCallback(clickListener.getFragment(), clickListener, brief));
            }
        } else {
            FragmentActivity activity2 = clickListener.getFragment().getActivity();
            if (activity2 != null) {
                if (AdHelper2.isPlacementEnabled("unlock")) {
                    // Remote config chooses between the rewarded-video flow below and the
                    // listener's own unlock ad.
                    if (FirebaseRemoteConfigManager.Companion.getInstance(activity2).isRewardedUnlockEnabled()) {
                        RankingTaskUnlockCallback callback = new RankingTaskUnlockCallback(clickListener, brief, clickListener.getFragment(), activity2);
                        if (RewardAdHelper.isReady("unlock")) {
                            // A video that is already ready is shown at once, with no timer and no
                            // loading view.
                            RewardAdHelper.showAd(callback, "unlock", false);
                        } else {
                            // Show an interstitial meanwhile and keep checking for the rewarded ad
                            RewardAdHelper.showInterstitial(activity2, "unlock", false, false);
                            RankingFragment rankingFragment = clickListener.getFragment();
                            // Ticks of 700 ms across the timer's fixed 7000 ms give about ten
                            // readiness checks.
                            long interval = 7000L / 10;
                            // The timer is stored on the fragment, replacing any earlier reference
                            // there; the field is then read back and started.
                            rankingFragment.unlockTimer = new RankingTaskUnlockTimer(clickListener.getFragment(), callback, activity2, interval);
                            CountDownTimer timer = clickListener.getFragment().unlockTimer;
                            if (timer != null) {
                                timer.start();
                            }
                            // The loading view turned on here is turned off by the timer on its
                            // ready tick or at the deadline, and by the callback when the ad
                            // closes.
                            clickListener.getFragment().setLoadingVisible(true);
                        }
                    } else {
                        clickListener.showUnlockAdForTask(activity2, brief);
                    }
                } else {
                    // With the placement disabled, the ad is still requested through AdHelper2,
                    // with the retry callback that opens the task only after a reward.
                    AdHelper2.showAd(activity2, "unlock", PaintingTaskListFragment.unlockAdLocations, new RankingAdUnlockRetryCallback(clickListener.getFragment(), clickListener, brief));
                }
            }
        }
    }

    @Override
    public final boolean isAdTicketAvailable() {
        boolean hasTicket;
        // When tickets are enabled, an ad ticket is consumed from the fragment's reward model;
        // otherwise the result of the diamond model's spend(0) decides.
        if (ModuleFlags.enableAdTicket) {
            AdTicketViewModel adTicketViewModel = fragment.rewardViewModel;
            hasTicket = adTicketViewModel.consumeTicket();
        } else {
            CollectionViewModel collectionViewModel = fragment.diamondViewModel;
            hasTicket = collectionViewModel.spend(0);
        }
        // Only a successful spend marks the task's enter ad as shown and resets the skip count for
        // its unlock type key.
        if (hasTicket) {
            clickListener.markTaskShownEnterAd(brief.getId(), true);
            AdPrefs.resetSkipCount(clickListener.getUnlockTypeKey(brief));
        }
        return hasTicket;
    }

    @Override
    public final void onUnlockAnimationEnd() {
        clickListener.openTaskFromUnlock(brief);
    }

    @Override
    public final void onRemoveAdPurchased() {
        clickListener.openTaskFromUnlock(brief);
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

    /**
     * The reward video of the unlock: the loading view goes on close, and the picture opens only if
     * the reward came before.
     */
    public static final class RankingTaskUnlockCallback extends AdManager.AdCallback2 {
        public final RankingFragment.TaskClickListener clickListener;
        public final PaintingTaskBrief brief;
        public final RankingFragment fragment;
        public final FragmentActivity activity;
        /**
         * Set only in onRewarded and never cleared, so any close after a reward opens the task.
         */
        public boolean rewarded;

        public RankingTaskUnlockCallback(RankingFragment.TaskClickListener clickListener, PaintingTaskBrief brief, RankingFragment fragment, FragmentActivity activity) {
            this.clickListener = clickListener;
            this.brief = brief;
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        public void onRewarded(int amount, String type) {
            rewarded = true;
            clickListener.markTaskShownEnterAd(brief.getId(), false);
        }

        @Override
        public void onAdClosed() {
            fragment.setLoadingVisible(false);
            if (rewarded) {
                // After a reward, the skip count for the unlock type key is reset rather than
                // recorded, and then the task opens.
                AdPrefs.resetSkipCount(clickListener.getUnlockTypeKey(brief));
                clickListener.openTaskFromUnlock(brief);
            }
        }
    }

    /** Waits up to 7 s for the reward video, showing it on the first tick it is ready. */
    public static final class RankingTaskUnlockTimer extends CountDownTimer {
        public final RankingFragment fragment;
        public final RankingTaskUnlockCallback callback;
        public final FragmentActivity activity;

        public RankingTaskUnlockTimer(RankingFragment fragment, RankingTaskUnlockCallback callback, FragmentActivity activity, long interval) {
            super(7000L, interval);
            this.fragment = fragment;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A paused fragment skips the tick, but the timer keeps running, so a later tick or
            // onFinish can still show the video.
            if (fragment.isResumed() && RewardAdHelper.isReady("unlock")) {
                RewardAdHelper.showAd(callback, "unlock", false);
                fragment.setLoadingVisible(false);
                // Cancelling after the show keeps onFinish from showing the same video again.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // The loading view hides at the deadline in every case; a paused fragment then gets
            // neither the ad nor the failure toast.
            fragment.setLoadingVisible(false);
            if (!fragment.isResumed()) {
                return;
            }
            if (RewardAdHelper.isReady("unlock")) {
                RewardAdHelper.showAd(callback, "unlock", false);
            } else {
                ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
