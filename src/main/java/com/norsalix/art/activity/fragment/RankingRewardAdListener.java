/*
 * Listens to the rewarded unlock ad started from the ranking screen and logs each stage to
 * analytics. onRewarded sets the shared holder flag and marks the task as having shown its enter
 * ad. onAdClosed then hides the loading view, preloads the next unlock ad, and opens the task only
 * if the flag is set. The holder is passed in by the creator, so it carries the reward state
 * between the two callbacks.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdLoadCallbackHolder;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.HintAdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingRewardAdListener extends AdManager.AdCallback2 {
    public final Activity activity;
    public final AdLoadCallbackHolder rewardHolder;
    public final PaintingTaskBrief taskBrief;
    public final RankingFragment.TaskClickListener clickListener;
    public final String taskId;
    public final RankingFragment fragment;

    public RankingRewardAdListener(RankingFragment fragment, FragmentActivity activity, AdLoadCallbackHolder rewardHolder, RankingFragment.TaskClickListener clickListener, PaintingTaskBrief taskBrief, String taskId) {
        this.fragment = fragment;
        this.activity = activity;
        this.rewardHolder = rewardHolder;
        this.clickListener = clickListener;
        this.taskBrief = taskBrief;
        this.taskId = taskId;
    }

    @Override
    public final void onAdClosed() {
        // These steps run on every close, rewarded or not, so the next unlock ad is preloaded even
        // when the user skipped this one.
        fragment.setLoadingVisible(false);
        //加载用解锁位置的广告
        HintAdHelper.preload(HintAdHelper.instance, activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        // The flag is set only in onRewarded here, so the task opens when the reward arrived
        // before the close, or when the holder already held true.
        if (rewardHolder.flag) {
            // The skip count is keyed by the unlock type of this brief, and it is reset before the
            // task opens.
            AdPrefs.resetSkipCount(clickListener.getUnlockTypeKey(taskBrief));
            clickListener.openTaskFromUnlock(taskBrief);
            Analytics.Reporter.logEvent(BundleUtils.create("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
        } else {
            Analytics.Reporter.logEvent(BundleUtils.create("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public final void onAdShown() {
        Analytics.Reporter.logEvent(BundleUtils.create("adType", "admob"), "RV_SpecialCard_Show");
    }

    @Override
    public final void onRewarded(int type, String id) {
        rewardHolder.flag = true;
        // Uses the taskId given at construction, not the brief's own id.
        clickListener.markTaskShownEnterAd(taskId, false);
        Analytics.Reporter.logEvent(BundleUtils.create("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdFailed(String message) {
        // Request success and failure share one event name and differ only in the result value.
        Analytics.Reporter.logEvent(BundleUtils.build("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdLoaded(Object object) {
        Analytics.Reporter.logEvent(BundleUtils.build("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
    }
}
