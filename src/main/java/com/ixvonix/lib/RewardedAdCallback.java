/*
 * Reacts to rewarded-ad events on the coin bonus screen. onRewarded marks the reward as earned and
 * doubles the shared coin multiplier, and onAdClosed then claims the reward once if it was earned.
 * Each event also builds an analytics bundle tagged with the admob ad type for a named event,
 * which is sent only when the logger reference is non-null.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import com.norsalix.art.activity.CoinBonusActivity;

import kotlin.Unit;

public final class RewardedAdCallback extends AdManager.AdCallback2 {

    public final CoinBonusActivity activity;

    public RewardedAdCallback(CoinBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        // The activity's own close handling runs before the reward check.
        CoinBonusActivity.handleAdClosed(activity);
        CoinBonusActivity coinBonusActivity = activity;
        if (coinBonusActivity.rewardEarned) {
            // The flag is reset before claiming, so a later close with no new reward does not
            // claim again.
            coinBonusActivity.rewardEarned = false;
            coinBonusActivity.claimReward(true);

            Context appContext = Analytics.context;
            Bundle extras = BundleUtils.create(
                    "adType", "admob");
            Unit unit = Unit.INSTANCE;
            Analytics.AnalyticsLogger analyticsLogger = null;
            if (analyticsLogger != null) {
                analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Close_Rewarded");
            }
        } else {
            Context appContext = Analytics.context;
            Bundle extras = BundleUtils.create(
                    "adType", "admob");
            Unit unit = Unit.INSTANCE;
            Analytics.AnalyticsLogger analyticsLogger = null;
            if (analyticsLogger != null) {
                analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Close_No_Rewarded");
            }
        }
    }

    @Override
    public final void onRewarded(int amount, String id) {
        activity.rewardEarned = true;
        // The multiplier is static, so it keeps growing across rewards and across screen
        // instances: starting at 1, two rewards leave it at 4.
        CoinBonusActivity.coinMultiplier *= 2;

        Context appContext = Analytics.context;
        Bundle extras = BundleUtils.create(
                "adType", "admob");
        Unit unit = Unit.INSTANCE;
        Analytics.AnalyticsLogger analyticsLogger = null;
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Finish");
        }
    }

    @Override
    public final void onAdShown() {
        Context appContext = Analytics.context;
        Bundle extras = BundleUtils.create(
                "adType", "admob");
        Unit unit = Unit.INSTANCE;
        Analytics.AnalyticsLogger analyticsLogger = null;
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Show");
        }
    }

    @Override
    public final void onAdLoaded(Object info) {
        Context appContext = Analytics.context;
        // Load success and load failure share the RV_Coin_Bonus_Request event and differ only in
        // the result value.
        Bundle extras = BundleUtils.create(
                "result", "success",
                "adType", "admob");
        Unit unit = Unit.INSTANCE;
        Analytics.AnalyticsLogger analyticsLogger = null;
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Request");
        }
    }

    @Override
    public final void onAdFailedToLoad(String adId) {
        Context appContext = Analytics.context;
        Bundle extras = BundleUtils.create(
                "result", "fail",
                "adType", "admob");
        Unit unit = Unit.INSTANCE;
        Analytics.AnalyticsLogger analyticsLogger = null;
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(extras, "RV_Coin_Bonus_Request");
        }
    }

}
