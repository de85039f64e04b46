/*
 * Rewarded-ad callback for unlocking a daily task. A shared flag holder carries the reward from
 * onRewarded to onAdClosed: onRewarded sets the flag and marks the task, and onAdClosed always
 * hides the loading view.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdHelper;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.FlagHolder2;

public final class DailyRewardAdCallback extends AdHelper.AdCallback2 {
    public final DailyDetailActivity activity;
    public final FlagHolder2 rewardHolder;
    public final String taskKey;
    public final DailyDetailActivity.TaskClickListener taskClickListener;

    public DailyRewardAdCallback(DailyDetailActivity dailyDetailActivity, FlagHolder2 flagHolder2, String str, DailyDetailActivity.TaskClickListener taskClickListener) {
        this.activity = dailyDetailActivity;
        this.rewardHolder = flagHolder2;
        this.taskKey = str;
        this.taskClickListener = taskClickListener;
    }

    @Override
    public final void onAdClosed() {
        DailyDetailActivity.setLoadingAdVisible(this.activity, false);
        // A close with no earlier reward leaves the task closed. Only a set flag resets the skip
        // count and opens the task.
        if (this.rewardHolder.flag) {
            AdPrefs.resetSkipCount("ad_special_card");
            this.activity.openTask(this.taskKey);
        }
    }

    @Override
    public final void onRewarded(int i, String str) {
        this.rewardHolder.flag = true;
        this.taskClickListener.markTaskShownForAd(this.taskKey, false);
    }
}
