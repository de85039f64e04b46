/*
 * Rewarded-ad callback for the unlock dialog. onRewarded marks the shared reward state and, when
 * the fragment carries a "task_id" argument, launches a coroutine that unlocks that task and
 * resets the skip count. onAdClosed preloads the next ad; if the reward state is set, it clears
 * it, passes the task id to the fragment's result callback and dismisses the fragment. Each event
 * also logs analytics unless ads for "unlock" are disabled.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

public final class UnlockAdCallback extends AdHelper.AdCallback2 {
    public final FragmentActivity activity;
    public final FlagHolder2 rewardState;
    public final UnlockDialogFragment fragment;

    public UnlockAdCallback(FragmentActivity activity, FlagHolder2 rewardState, UnlockDialogFragment fragment) {
        this.activity = activity;
        this.rewardState = rewardState;
        this.fragment = fragment;
    }

    @Override
    public final void onAdClosed() {
        // The disabled check here covers only the preload; each analytics branch below queries it
        // again.
        boolean paint = AdHelper2.isAdDisabled("unlock");
        if (!paint) {
            AdHelper2.preloadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }

        if (rewardState.flag) {
            // Clearing the flag first means a later close without a new reward takes the no-reward
            // branch.
            rewardState.flag = false;

            Bundle arguments = fragment.getArguments();
            // With no arguments or no task id, the method returns before the callback, the
            // dismissal and the analytics, and the flag is already cleared.
            if (arguments == null) {
                return;
            }
            String taskId = arguments.getString("task_id");
            if (taskId == null) {
                return;
            }
            wa1 resultCallback = fragment.resultCallback;
            // The result callback is optional; the dismissal below happens whether or not it is
            // set.
            if (resultCallback != null) {
                resultCallback.invoke(taskId);
            }
            // dismissAllowingStateLoss lets the dialog close even after the host activity's state
            // has been saved.
            fragment.dismissAllowingStateLoss();

            if (!AdHelper2.isAdDisabled("unlock")) {
                Context context = Analytics.appContext;
                Bundle bundle = SinglePairBundle.create("adType", "admob");
                Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Close_Rewarded");
            }
        } else if (!AdHelper2.isAdDisabled("unlock")) {
            Context context = Analytics.appContext;
            Bundle bundle = SinglePairBundle.create("adType", "admob");
            Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public final void onAdLoadFailed(String errorMsg) {
        boolean paint = AdHelper2.isAdDisabled("unlock");
        // Load success and load failure log the same event name and are told apart by the result
        // parameter.
        if (false == paint) {
            Context context = Analytics.appContext;
            Bundle bundle = TwoPairBundle.create("result", "fail", "adType", "admob");
            Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Request");
        }
    }

    @Override
    public final void onAdLoaded(Object viewOrAdInfo) {
        boolean paint = AdHelper2.isAdDisabled("unlock");
        if (false == paint) {
            Context context = Analytics.appContext;
            Bundle bundle = TwoPairBundle.create("result", "success", "adType", "admob");
            Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Request");
        }
    }

    @Override
    public final void onRewarded(int type, String adInfo) {
        // The flag is set before the argument checks, so onAdClosed still sees a reward even when
        // no task id is found.
        rewardState.flag = true;

        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return;
        }
        String taskId = arguments.getString("task_id");
        if (taskId == null) {
            return;
        }

        // The unlock runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
        // destroyed.
        or.S(LifecycleOwnerKt.getLifecycleScope(fragment),
                sr0.c,
                new UnlockRewardGrant(activity, taskId, null),
                2);
        // The skip count is reset only when a task id was found.
        AdPrefs.resetSkipCount("ad_special_card");

        boolean paint = AdHelper2.isAdDisabled("unlock");
        if (false == paint) {
            Context context = Analytics.appContext;
            Bundle bundle = SinglePairBundle.create("adType", "admob");
            Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Finish");
        }

    }

    @Override
    public final void onAdShown() {
        boolean paint = AdHelper2.isAdDisabled("unlock");
        if (false == paint) {
            Context context = Analytics.appContext;
            Bundle bundle = SinglePairBundle.create("adType", "admob");
            Analytics.AnalyticsLogger.logEvent(bundle, "RV_SpecialCard_Show");
        }
    }
}
