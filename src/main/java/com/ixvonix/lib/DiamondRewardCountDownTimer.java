/*
 * Waits up to seven seconds, checking every 700 ms, for a hint reward ad to become showable while
 * the activity is resumed. A tick shows the ad and stops as soon as one is available. The final
 * call makes one last attempt and otherwise shows a failure toast. Every path that ends the wait
 * hides the activity's loading indicator and cancels the timer.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

import com.norsalix.art.activity.DiamondRewardFinishActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;

import java.util.List;

public final class DiamondRewardCountDownTimer extends CountDownTimer {
    public final DiamondRewardFinishActivity activity;
    public final AdManager.AdCallback2 callback;

    public DiamondRewardCountDownTimer(DiamondRewardFinishActivity diamondRewardFinishActivity, AdManager.AdCallback2 rewardCallback) {
        super(7000, 700);
        this.activity = diamondRewardFinishActivity;
        this.callback = rewardCallback;
    }

    @Override
    public void onFinish() {
        // If the activity is no longer resumed, no ad is attempted; only the loading indicator is
        // hidden.
        if (this.activity.resumed) {
            List<AdType> list = DiamondRewardFinishActivity.adLocations;
            if (HintAdHelper.canShow(this.activity, list)) {
                HintAdHelper.showRewardAd(this.activity, "hint", list, this.callback);
                ((Analytics.Logger) null).logEventWithoutParams("RewardVideo_Honor_show");
            } else {
                ToastHelper.Companion.makeText(this.activity, R.string.toast_message_reward_fail, 0).show();
                ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }
            DiamondRewardFinishActivity.hideLoadingAd(this.activity);
            cancel();
            return;
        }
        DiamondRewardFinishActivity.hideLoadingAd(this.activity);
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.activity.resumed) {
            List<AdType> list = DiamondRewardFinishActivity.adLocations;
            if (HintAdHelper.canShow(this.activity, list)) {
                HintAdHelper.showRewardAd(this.activity, "hint", list, this.callback);
                ((Analytics.Logger) null).logEventWithoutParams("RewardVideo_Honor_show");
                DiamondRewardFinishActivity.hideLoadingAd(this.activity);
                cancel();
                return;
            }
            // Resumed but no ad yet: the loading indicator stays up and the wait continues to the
            // next tick or to onFinish.
            return;
        }
        DiamondRewardFinishActivity.hideLoadingAd(this.activity);
        cancel();
    }
}
