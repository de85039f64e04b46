/*
 * Rewarded ad callback that unlocks a painting task from a module list. Each ad stage logs an
 * analytics event tagged adType admob. onUserRewarded sets the shared state flag, records the ad
 * for the task and resets the placement's skip count; onAdClosed hides the loading indicator,
 * preloads more unlock ads and starts the task only if that flag was set by then, so a close
 * without a prior reward starts nothing.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskRewardListener
extends AdManager.AdCallback2 {
    public final ModuleListFragment fragment;
    public final Activity activity;
    /**
     * Shared with the caller; onUserRewarded writes its flag and onAdClosed reads it, so the
     * reward must arrive before the close.
     */
    public final AdLoadCallbackHolder state;
    public final PaintingTaskBrief brief;
    public final ModuleListFragment.ModuleItemListener listener;

    public PaintingTaskRewardListener(ModuleListFragment moduleListFragment, FragmentActivity fragmentActivity, AdLoadCallbackHolder flagHolder2, PaintingTaskBrief paintingTaskBrief, ModuleListFragment.ModuleItemListener moduleItemListener) {
        super();
        this.fragment = moduleListFragment;
        this.activity = fragmentActivity;
        this.state = flagHolder2;
        this.brief = paintingTaskBrief;
        this.listener = moduleItemListener;
    }

    @Override
    public final void onAdClosed() {
        this.fragment.setLoadingAdVisible(false);
        // Preloads before the reward check, so the next unlock ad is requested whether or not this
        // one paid out.
        AdHelper2.preloadAds(AdHelper2.instance, this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        if (this.state.flag) {
            this.fragment.startPaintingTask(this.brief.getId());
            Bundle bundle = BundleUtils.bundleOf("adType", "admob");
            Analytics.logEvent(bundle, "RV_SpecialCard_Close_Rewarded");
        } else {
            Bundle bundle = BundleUtils.bundleOf("adType", "admob");
            Analytics.logEvent(bundle, "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public final void onAdFailedToLoad(String s) {
        // Load success and failure log under the same event name and differ only in the result
        // value.
        Bundle bundle = BundleUtils.bundleOf("result", "fail", "adType", "admob");
        Analytics.logEvent(bundle, "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdLoaded(Object o) {
        Bundle bundle = BundleUtils.bundleOf("result", "success", "adType", "admob");
        Analytics.logEvent(bundle, "RV_SpecialCard_Request");
    }

    @Override
    public final void onUserRewarded(int i, String s) {
        this.state.flag = true;
        this.listener.recordEnterAdShown(this.brief.getId(), false);
        String placement = this.fragment.getUnlockAdPlacement(this.brief);
        AdPrefs.resetSkipCount(placement);
        Bundle bundle = BundleUtils.bundleOf("adType", "admob");
        Analytics.logEvent(bundle, "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdShown() {
        Bundle bundle = BundleUtils.bundleOf("adType", "admob");
        Analytics.logEvent(bundle, "RV_SpecialCard_Show");
    }
}
