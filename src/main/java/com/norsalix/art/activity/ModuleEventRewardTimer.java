/*
 * Runs the same polling countdown as the unlock ad timer, but waits on the rewarded video for the
 * "unlock" placement through RewardAdHelper. While the activity's isWaitingForAd is set, each tick
 * shows the video as soon as it is ready and hides the loading indicator. At the end it either
 * shows the video or issues a failure toast and an error event.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class ModuleEventRewardTimer extends CountDownTimer {
    public final ModuleEventDetailActivity moduleEventDetailActivity;
    public final Activity activity;

    // Waits up to seven seconds for the rewarded video to become ready.
    public ModuleEventRewardTimer(ModuleEventDetailActivity moduleEventDetailActivity, ModuleEventDetailActivity moduleEventDetailActivity2, long j) {
        super(7000, j);
        this.moduleEventDetailActivity = moduleEventDetailActivity;
        this.activity = moduleEventDetailActivity2;
    }

    @Override
    public final void onTick(long j) {
        // cancel() does not return, so the second check below runs in the same tick and shows the
        // video.
        if (this.moduleEventDetailActivity.isWaitingForAd && RewardAdHelper.isRewardedAdReady("unlock")) {
            cancel();
        }
        if (this.moduleEventDetailActivity.isWaitingForAd && RewardAdHelper.isRewardedAdReady("unlock")) {
            RewardAdHelper.show(null, "unlock", false);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            ModuleEventDetailActivity.setLoadingAdVisible(this.moduleEventDetailActivity, false);
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        // Nothing happens at the end if the activity is no longer waiting.
        if (this.moduleEventDetailActivity.isWaitingForAd) {
            ModuleEventDetailActivity.setLoadingAdVisible(this.moduleEventDetailActivity, false);
            if (RewardAdHelper.isRewardedAdReady("unlock")) {
                RewardAdHelper.show(null, "unlock", false);
                ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                ToastHelper.Companion.makeText(this.activity, R.string.toast_message_unlock_fail, 0).show();
                ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }
            cancel();
        }
    }
}
