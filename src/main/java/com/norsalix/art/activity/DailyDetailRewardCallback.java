/*
 * Reacts to each stage of a rewarded ad shown for a special card on the daily detail screen and
 * logs every stage as an analytics event. onAdRewarded sets the flag in the shared holder and
 * tells the task click listener, and onAdClosed later reads that flag to decide whether to open
 * the task. The reward must therefore arrive before the close for the task to open. A close
 * without a reward only hides the loading indicator, requests a new unlock ad and logs a no-reward
 * event.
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

public final class DailyDetailRewardCallback extends AdManager.AdCallback2 {
    public final DailyDetailActivity dailyDetailActivity;
    /**
     * Passed in with the same type as dailyDetailActivity but stored as a plain Activity. It is
     * used only as the Activity when the unlock ad is reloaded.
     */
    public final Activity activity;
    /**
     * Shared with the caller; its flag carries the reward result from onAdRewarded to onAdClosed.
     */
    public final AdLoadCallbackHolder rewardedHolder;
    public final String taskId;
    public final DailyDetailActivity.TaskClickListener taskClickListener;

    public DailyDetailRewardCallback(DailyDetailActivity dailyDetailActivity, DailyDetailActivity activity, AdLoadCallbackHolder adLoadCallbackHolder, String str, DailyDetailActivity.TaskClickListener taskClickListener) {
        this.dailyDetailActivity = dailyDetailActivity;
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
        this.taskClickListener.markTaskShownForAd(this.taskId, false);
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdClosed() {
        DailyDetailActivity.setLoadingAdVisible(this.dailyDetailActivity, false);
        // A new unlock ad is requested on every close, rewarded or not, before the reward check.
        HintAdHelper.reloadAd(HintAdHelper.instance, this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        if (this.rewardedHolder.flag) {
            // Only a rewarded close resets the skip count for the special card key and opens the
            // task.
            AdPrefs.resetSkipCount("ad_special_card");
            this.dailyDetailActivity.openTask(this.taskId);
            ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
            return;
        }
        ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
    }
}
