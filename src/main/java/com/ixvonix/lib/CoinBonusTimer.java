/*
 * Polls for a rewarded ad for up to seven seconds while the coin bonus activity waits, and shows
 * the ad as soon as one is ready. Each tick, and the final call, stops early once the activity is
 * no longer waiting. Showing an ad also resets the coin bonus skip count and logs the show event.
 * Only the final call reports a failure, with a toast and an error event.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.norsalix.art.activity.CoinBonusActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;

import java.util.List;

public final class CoinBonusTimer extends CountDownTimer {

    public final RewardedAdCallback callback;
    public final CoinBonusActivity activity;

    public CoinBonusTimer(CoinBonusActivity activity, RewardedAdCallback cb) {
        // 7000 ms in total with 700 ms steps gives about ten readiness checks before onFinish
        // runs.
        super(7000L, 700L);
        this.activity = activity;
        callback = cb;
    }

    @Override
    public final void onFinish() {
        if (!activity.isWaitingForAd) {
            CoinBonusActivity.onAdWaitFinished(activity);
            cancel();
            return;
        }
        List<AdType> adTypes = CoinBonusActivity.rewardAdTypes;

        if (AdHelper2.isAdReady(activity, adTypes)) {
            AdHelper2.showRewardedAd(activity, "coin_bonus", adTypes, callback);
            AdPrefs.resetSkipCount("ad_coin_bonus");
            ((Analytics.AnalyticsLogger) null).logEvent("RewardVideo_CoinBonus_show");
        } else {
            ToastHelper.Companion.makeText(activity, R.string.toast_message_reward_fail, 0).show();
            Bundle bundle = BundleUtils.bundleOf("type", "Ad is not ready");
            ((Analytics.AnalyticsLogger) null).logEventWithBundle(bundle, "ErrorMessage_onCreate");
        }
        // Runs whether or not an ad was shown, so the activity always leaves its waiting state at
        // the end.
        CoinBonusActivity.onAdWaitFinished(activity);
        cancel();
    }

    @Override
    public final void onTick(long l) {
        if (!activity.isWaitingForAd) {
            CoinBonusActivity.onAdWaitFinished(activity);
            cancel();
            return;
        }
        List<AdType> adTypes = CoinBonusActivity.rewardAdTypes;

        if (AdHelper2.isAdReady(activity, adTypes)) {
            AdHelper2.showRewardedAd(activity, "coin_bonus", adTypes, callback);
            AdPrefs.resetSkipCount("ad_coin_bonus");
            ((Analytics.AnalyticsLogger) null).logEvent("RewardVideo_CoinBonus_show");
            CoinBonusActivity.onAdWaitFinished(activity);
            cancel();
        }
    }
}
