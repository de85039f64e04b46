/*
 * Listens to the rewarded ad that unlocks a special card in the local task list and logs each
 * stage to analytics. onRewarded sets the shared holder flag and records the task as having had
 * its ad shown. onAdClosed then reads that flag to decide whether to open the painting task. The
 * holder comes from whoever builds this listener, so its flag carries the reward state from one
 * callback to the other.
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

/**
 * class for handling admob advertise
 */
public final class LocalTaskRewardAdListener extends AdManager.AdCallback2 {
    public final Activity activity;
    public final AdLoadCallbackHolder rewardHolder;
    public final PaintingTaskBrief taskBrief;
    public final LocalTaskClickListener clickListener;
    public final String taskId;
    public final LocalTaskListFragment taskFragment;

    public LocalTaskRewardAdListener(LocalTaskListFragment fragment, FragmentActivity activity, AdLoadCallbackHolder rewardHolder, LocalTaskClickListener clickListener, PaintingTaskBrief taskBrief, String taskId) {
        this.taskFragment = fragment;
        this.activity = activity;
        this.rewardHolder = rewardHolder;
        this.clickListener = clickListener;
        this.taskBrief = taskBrief;
        this.taskId = taskId;
    }

    @Override
    public final void onAdClosed() {
        // Every close hides the loading view and preloads the next unlock ad, whether or not a
        // reward was earned.
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
        //加载用解锁位置的广告
        HintAdHelper.preload(HintAdHelper.instance, activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        // Only onRewarded sets this flag here. The rewarded branch runs when the reward arrived
        // before the close, or when the holder already held true.
        if (rewardHolder.flag) {
            // The skip count is reset for this brief's unlock placement before the task opens.
            AdPrefs.resetSkipCount(clickListener.getUnlockPlacement(taskBrief));
            LocalTaskListFragment.openPaintingTask(taskFragment, taskBrief);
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
        // This uses the taskId captured at construction instead of reading the id from the brief.
        clickListener.saveAdShownTask(taskId, false);
        Analytics.Reporter.logEvent(BundleUtils.create("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public final void onAdFailed(String message) {
        // A failed request and a successful one both log RV_SpecialCard_Request, told apart only
        // by the result value.
        Analytics.Reporter.logEvent(BundleUtils.create("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override
    public final void onAdLoaded(Object object) {
        Analytics.Reporter.logEvent(BundleUtils.create("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
    }
}
