/*
 * Reacts to each stage of a rewarded ad shown for a special card on the module event screen and
 * logs each stage as an analytics event. onAdRewarded sets the flag in the shared holder, calls
 * onTaskClick for the task and resets the special card skip count. onAdClosed hides the loading
 * indicator, requests a new unlock ad and then uses the flag to either open the task or log a
 * no-reward close. The task opens only if the reward arrived before the close.
 */
package com.norsalix.art.activity;

import android.app.Activity;

import com.ixvonix.lib.AdLoadCallbackHolder;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.HintAdHelper;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

public final class ModuleEventRewardCallback extends AdManager.AdCallback2 {
    public final ModuleEventDetailActivity moduleEventDetailActivity;
    /**
     * Typed as ModuleEventDetailActivity in the constructor but stored as Activity; it is used
     * only to reload the unlock ad.
     */
    public final Activity activity;
    public final AdLoadCallbackHolder rewardedHolder;
    public final String taskId;
    public final ModuleEventDetailActivity.TaskClickListener taskClickListener;

    public ModuleEventRewardCallback(ModuleEventDetailActivity moduleEventDetailActivity, ModuleEventDetailActivity activity, AdLoadCallbackHolder adLoadCallbackHolder, String str, ModuleEventDetailActivity.TaskClickListener taskClickListener) {
        this.moduleEventDetailActivity = moduleEventDetailActivity;
        this.activity = activity;
        this.rewardedHolder = adLoadCallbackHolder;
        this.taskId = str;
        this.taskClickListener = taskClickListener;
    }

    @Override
    public final void onAdShown() {
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Show");
    }

    @Override
    public final void onAdFilled(Object obj) {
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdFailedToLoad(String errorMessage) {
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdRewarded(int earnAmount, String currency) {
        this.rewardedHolder.flag = true;
        this.taskClickListener.onTaskClick(this.taskId, false);
        // Here the skip count is reset as soon as the reward arrives, before the ad closes.
        AdPrefs.resetSkipCount("ad_special_card");
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdClosed() {
        ModuleEventDetailActivity.setLoadingAdVisible(this.moduleEventDetailActivity, false);
        // The unlock ad is requested again on every close, before the reward check.
        HintAdHelper.reloadAd(HintAdHelper.instance, this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        // flag is true only if onAdRewarded ran earlier or the caller had already set it; in that
        // case the task opens.
        if (this.rewardedHolder.flag) {
            this.moduleEventDetailActivity.openTask(this.taskId);
            ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
            return;
        }
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
    }
}
