/*
 * Polls for the rewarded unlock ad on the task-finished screen while a loading view is showing. On
 * each tick, once the ad has loaded it is shown through the given RewardedAdCallback and the
 * countdown is cancelled. If the countdown ends first, onFinish shows the ad if it loaded in time,
 * or runs the screen's click callback if not. The caller sets both the duration and the tick
 * interval.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;

public final class RewardAdPollTimer extends CountDownTimer {
    public final Activity context;
    public final RewardedAdCallback unlockCallback;
    public final TaskFinishedWithRecommendListActivity activity;

    public RewardAdPollTimer(TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity, RewardedAdCallback rewardedAdCallback, TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity2, long j, long j2) {
        super(j, j2);
        this.context = taskFinishedWithRecommendListActivity;
        this.unlockCallback = rewardedAdCallback;
        this.activity = taskFinishedWithRecommendListActivity2;
    }

    /**
     * On timeout the loading view is hidden first. The ad is shown only if it loaded; otherwise
     * the finish screen's click callback runs as the fallback.
     */
    @Override
    public final void onFinish() {
        this.activity.setLoadingVisible(false);
        if (AdHelper2.isRewardedAdLoaded(this.context, TaskFinishedWithRecommendListActivity.unlockAdLocations)) {
            AdHelper2.showRewardedAd(this.context, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, this.unlockCallback);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
        } else {
            this.activity.getClickCallback().invoke();
            ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
        }
        cancel();
    }

    @Override
    public final void onTick(long j) {
        // This first check only cancels later ticks. The second check, repeated in the same tick,
        // is what shows the ad, hides the loading view and cancels again.
        if (AdHelper2.isRewardedAdLoaded(this.context, TaskFinishedWithRecommendListActivity.unlockAdLocations)) {
            cancel();
        }
        if (AdHelper2.isRewardedAdLoaded(this.context, TaskFinishedWithRecommendListActivity.unlockAdLocations)) {
            AdHelper2.showRewardedAd(this.context, "unlock", TaskFinishedWithRecommendListActivity.unlockAdLocations, this.unlockCallback);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            this.activity.setLoadingVisible(false);
            cancel();
        }
    }
}
