/*
 * Handles a rewarded ad shown to unlock a painting task. A reward sets a shared flag and starts a
 * coroutine that unlocks the task with "ad". When the ad closes, that flag decides whether the
 * task is opened. Several callbacks do their work only while the "unlock" placement is not
 * blocked.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class MothersDayAdCallback extends AdManager.AdCallback {
    public final FragmentActivity activity;
    public final PaintingTaskBrief brief;
    /**
     * Flag shared with the caller. onAdRewarded sets it and onAdClosed reads and clears it, which
     * carries the reward across the two callbacks.
     */
    public final AdLoadCallbackHolder rewardState;
    /**
     * Holds the fragment: its lifecycle scope runs the unlock coroutine and its openTask shows the
     * task.
     */
    public final MothersDayFragment unlockViewModel;

    public MothersDayAdCallback(FragmentActivity fragmentActivity, AdLoadCallbackHolder flagHolder, MothersDayFragment mothersDayFragment, PaintingTaskBrief paintingTaskBrief) {
        this.activity = fragmentActivity;
        this.rewardState = flagHolder;
        this.unlockViewModel = mothersDayFragment;
        this.brief = paintingTaskBrief;
    }

    @Override
    public void onAdClosed() {
        // Whether or not a reward was earned, showAd is called for the unlock placement first,
        // provided that placement isn't blocked.
        if (!HintAdHelper.isBlocked("unlock")) {
            HintAdHelper.showAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
        if (this.rewardState.flag) {
            // Cleared before the task is opened, so a repeated close can't open it twice.
            this.rewardState.flag = false;
            this.unlockViewModel.openTask(this.brief);
            if (!HintAdHelper.isBlocked("unlock")) {
                ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
                return;
            }
            return;
        }
        if (!HintAdHelper.isBlocked("unlock")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public void onAdLoadFailed(String message) {
        if (!HintAdHelper.isBlocked("unlock")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
        }
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (!HintAdHelper.isBlocked("unlock")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
        }
    }

    @Override
    public void onAdRewarded(int amount, String rewardType) {
        // Set before the launch, so onAdClosed sees the reward even if the coroutine hasn't run
        // yet.
        this.rewardState.flag = true;
        // Runs on the IO dispatcher inside the fragment's lifecycle scope, so it is cancelled if
        // that lifecycle is destroyed first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.unlockViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new UnlockTaskRewardCoroutine(this.unlockViewModel, this.brief, (Continuation<? super UnlockTaskRewardCoroutine>) null));
        if (!HintAdHelper.isBlocked("unlock")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
        }
    }

    @Override
    public void onAdShown() {
        if (!HintAdHelper.isBlocked("unlock")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Show");
        }
    }
}
