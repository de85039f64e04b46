/*
 * Handles the events of a rewarded ad that unlocks a special painting task. Earning the reward
 * sets the shared flag, launches a coroutine that unlocks the task, and resets the skip count for
 * "ad_special_card". When the ad closes, a set flag is cleared and the task is opened; otherwise
 * nothing opens. Each event logs an analytics event, and closing also calls showHint, but only
 * when "unlock" is not blocked. The flag lives in a holder shared with the caller, so whether the
 * reward arrives before close decides which path the close takes.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.BuildersKt;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class SpecialCardAdCallback extends AdHelper.AdCallback2 {

    public final FragmentActivity activity;

    public final PaintingTaskBrief brief;

    public final FlagHolder2 rewardHolder;

    public final PrincessEventDialog viewModel;

    public SpecialCardAdCallback(FragmentActivity fragmentActivity, FlagHolder2 flagHolder, PrincessEventDialog princessEventDialog, PaintingTaskBrief paintingTaskBrief) {
        this.activity = fragmentActivity;
        this.rewardHolder = flagHolder;
        this.viewModel = princessEventDialog;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final void onAdClosed() {
        // Runs on every close, rewarded or not, before the reward check.
        if (!HintAdHelper.isBlocked("unlock")) {
            HintAdHelper.showHint(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
        FlagHolder2 holder = this.rewardHolder;
        if (holder.flag) {
            // Clearing the flag before opening means a repeated close opens the task only once per
            // reward.
            holder.flag = false;
            PrincessEventDialog dialog = this.viewModel;
            PaintingTaskBrief task = this.brief;
            dialog.openPaintingTask(task);
            if (!HintAdHelper.isBlocked("unlock")) {
                Analytics.Logger.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
            }
        } else if (!HintAdHelper.isBlocked("unlock")) {
            Analytics.Logger.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public final void onAdFailedToLoad(String message) {
        if (!HintAdHelper.isBlocked("unlock")) {
            Analytics.Logger.logEvent(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
        }
    }

    @Override
    public final void onAdLoaded(Object ad) {
        if (!HintAdHelper.isBlocked("unlock")) {
            Analytics.Logger.logEvent(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
        }
    }

    @Override
    public final void onAdShown() {
        if (!HintAdHelper.isBlocked("unlock")) {
            Analytics.Logger.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Show");
        }
    }

    @Override
    public final void onUserEarnedReward(int amount, String type) {
        this.rewardHolder.flag = true;
        // The unlock runs on the IO dispatcher within the dialog's lifecycle scope, so it is
        // cancelled if that lifecycle ends first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SpecialCardRewardCoroutine(this.viewModel, this.brief, null));
        AdPrefs.resetSkipCount("ad_special_card");
        if (!HintAdHelper.isBlocked("unlock")) {
            Analytics.Logger.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
        }
    }
}
