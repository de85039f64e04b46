package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;

/**
 * Waits a fixed 7000 ms for the unlock rewarded ad and shows it with callback as soon as it loads.
 * At expiry it shows the ad if it loaded, or otherwise a failure toast.
 */
public final class AdWaitTimer extends CountDownTimer {
    public final DailyDetailActivity activity;
    public final Activity context;
    public final DailyDetailRewardCallback callback;

    public AdWaitTimer(DailyDetailActivity dailyDetailActivity, DailyDetailActivity activity, DailyDetailRewardCallback dailyDetailRewardCallback, long j) {
        super(7000L, j);
        this.activity = dailyDetailActivity;
        this.context = activity;
        this.callback = dailyDetailRewardCallback;
    }

    /**
     * At expiry the loading view is hidden, and the rest acts only while the activity is resumed.
     * If it is paused then, no ad or toast is shown.
     */
    @Override
    public final void onFinish() {
        DailyDetailActivity dailyDetailActivity = this.activity;
        DailyDetailActivity.setLoadingAdVisible(dailyDetailActivity, false);
        if (dailyDetailActivity.getResumed()) {
            if (AdHelper2.isRewardedAdLoaded(this.activity, PaintingTaskListFragment.unlockAdLocations)) {
                AdHelper2.showRewardedAd(this.context, "unlock", PaintingTaskListFragment.unlockAdLocations, this.callback);
                ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            } else {
                ToastHelper.Companion.makeText(this.context, R.string.toast_message_unlock_fail, 0).show();
                ((Analytics.EventLogger) null).logEventWithParams(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }
            cancel();
        }
    }

    @Override
    public final void onTick(long j) {
        DailyDetailActivity dailyDetailActivity = this.activity;
        // This cancel only stops later ticks. The check below shows the ad in this same tick, but
        // only while the activity is resumed.
        if (dailyDetailActivity.getResumed() && AdHelper2.isRewardedAdLoaded(dailyDetailActivity, PaintingTaskListFragment.unlockAdLocations)) {
            cancel();
        }
        if (dailyDetailActivity.getResumed() && AdHelper2.isRewardedAdLoaded(this.activity, PaintingTaskListFragment.unlockAdLocations)) {
            AdHelper2.showRewardedAd(this.context, "unlock", PaintingTaskListFragment.unlockAdLocations, this.callback);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            DailyDetailActivity.setLoadingAdVisible(this.activity, false);
            cancel();
        }
    }
}
