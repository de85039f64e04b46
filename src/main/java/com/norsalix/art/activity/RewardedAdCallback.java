/*
 * Rewarded-ad callback for the finish screen's recommended-task unlock. A shared FlagHolder2 is
 * set in onRewarded and read in onAdClosed to decide whether to launch the task. Load results,
 * show, reward and close each log an analytics event tagged admob. Every close also starts a
 * reload of the unlock ad for the next use.
 */
package com.norsalix.art.activity;

import android.app.Activity;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.FlagHolder2;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RewardedAdCallback extends AdManager.AdCallback2 {
    public final TaskFinishedWithRecommendListActivity activity;
    public final Activity context;
    public final FlagHolder2 rewardHolder;
    public final TaskFinishedWithRecommendListActivity.RecommendListClickListener listener;
    public final PaintingTaskBrief brief;
    public final String unlockKey;

    public RewardedAdCallback(TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity, TaskFinishedWithRecommendListActivity activity, FlagHolder2 flagHolder2, TaskFinishedWithRecommendListActivity.RecommendListClickListener recommendListClickListener, PaintingTaskBrief paintingTaskBrief, String str) {
        this.activity = taskFinishedWithRecommendListActivity;
        this.context = activity;
        this.rewardHolder = flagHolder2;
        this.listener = recommendListClickListener;
        this.brief = paintingTaskBrief;
        this.unlockKey = str;
    }

    @Override
    public final void onAdClosed() {
        // The loading view is hidden and the reload started before the reward check, so both
        // happen whether or not the reward was earned.
        this.activity.setLoadingVisible(false);
        AdHelper2.reloadRewardedAd(AdHelper2.instance, this.context, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations);
        // Only a rewarded close resets the skip count for the task's unlock type and launches the
        // task. The early return stops the not-rewarded event from being logged as well.
        if (this.rewardHolder.flag) {
            AdPrefs.resetSkipCount(this.listener.getAdUnlockType(this.brief));
            this.listener.launchTask(this.brief);
            ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
            return;
        }
        ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
    }

    @Override
    public final void onAdLoadFailed(String str) {
        ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdLoaded(Object obj) {
        ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onRewarded(int i, String str) {
        // The flag has to be set here because onAdClosed reads it. The unlock key given at
        // construction is marked, not the brief's id.
        this.rewardHolder.flag = true;
        this.listener.markEnterAdShown(this.unlockKey, false);
        ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdShown() {
        ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Show");
    }
}
