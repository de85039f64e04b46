package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;

/**
 * Waits a fixed 7000 ms for the "unlock" rewarded ad; only the tick interval is passed in. The
 * loading view is hidden once the ad is ready or the wait runs out.
 */
public final class RewardAdTimeoutTimer extends CountDownTimer {
    public final DailyDetailActivity activity;
    public final Activity context;

    public RewardAdTimeoutTimer(DailyDetailActivity dailyDetailActivity, DailyDetailActivity activity, long j) {
        super(7000L, j);
        this.activity = dailyDetailActivity;
        this.context = activity;
    }

    /**
     * At expiry the loading view is hidden, and the rest acts only while the activity is resumed.
     * If it is paused then, no toast appears.
     */
    @Override
    public final void onFinish() {
        DailyDetailActivity dailyDetailActivity = this.activity;
        DailyDetailActivity.setLoadingAdVisible(dailyDetailActivity, false);
        if (dailyDetailActivity.getResumed()) {
            if (RewardAdHelper.isRewardedAdReady("unlock")) {
                RewardAdHelper.show(null, "unlock", false);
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
        // Being ready while resumed only cancels later ticks. The check below runs in the same
        // tick, and shows the ad only while the activity is resumed.
        if (dailyDetailActivity.getResumed() && RewardAdHelper.isRewardedAdReady("unlock")) {
            cancel();
        }
        if (dailyDetailActivity.getResumed() && RewardAdHelper.isRewardedAdReady("unlock")) {
            RewardAdHelper.show(null, "unlock", false);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            DailyDetailActivity.setLoadingAdVisible(this.activity, false);
            cancel();
        }
    }
}
