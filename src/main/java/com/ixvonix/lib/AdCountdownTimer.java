/*
 * Waits up to seven seconds, while a loading indicator is showing, for the hint ad to become
 * ready, and shows the ad as soon as it is. Each 700 ms tick, and the final onFinish, first checks
 * through LoadingHost that the host screen is still active, trying the activity before the
 * fragment, and stops early if it is not. A ready ad is shown with the stored callback. If the
 * final check still finds no ad, a reward-failure toast appears instead. Every exit goes through
 * dismissAndCancel, which hides the loading indicator and stops the timer.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;

import java.util.List;

public final class AdCountdownTimer extends CountDownTimer {

    public final Activity activity;

    public final Fragment fragment;

    public final AdManager.AdCallback2 callback;

    public AdCountdownTimer(Activity activity,
                            Fragment fragment,
                            AdManager.AdCallback2 callback) {
        // 7000 ms at 700 ms intervals gives about ten readiness checks before onFinish runs.
        super(7000L, 700L);

        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        boolean isActive;
        Activity activity = this.activity;
        // An activity that is not a LoadingHost falls back to the fragment; with neither, the host
        // counts as inactive and the timer stops at once.
        if (activity instanceof LoadingHost) {
            isActive = ((LoadingHost) activity).isActive();
        } else {
            isActive = fragment != null && fragment instanceof LoadingHost ? ((LoadingHost) fragment).isActive() : false;
        }
        if (!isActive) {
            dismissAndCancel();
            return;
        }

        AdHelper2 instance = AdHelper2.instance;
        Activity hostActivity = this.activity;
        String placement = "hint";
        List<AdType> adTypes = PaintingTaskActivity.adLocationHint;
        instance.getClass();
        boolean adReady = AdHelper2.canShowAd(hostActivity, placement, adTypes);
        // When the ad is not ready yet, the tick just returns and the timer keeps running until
        // the next tick or onFinish.
        if (adReady) {
            AdHelper2.showAd(activity, callback);
            dismissAndCancel();
            return;
        }
    }

    @Override
    public final void onFinish() {
        boolean isActive;
        Activity activity = this.activity;
        if (activity instanceof LoadingHost) {
            isActive = ((LoadingHost) activity).isActive();
        } else {
            isActive = fragment != null && fragment instanceof LoadingHost ? ((LoadingHost) fragment).isActive() : false;
        }
        if (!isActive) {
            dismissAndCancel();
            return;
        }

        AdHelper2 instance = AdHelper2.instance;
        Activity hostActivity = this.activity;
        String placement = "hint";
        List<AdType> adTypes = PaintingTaskActivity.adLocationHint;
        instance.getClass();
        boolean adReady = AdHelper2.canShowAd(hostActivity, placement, adTypes);
        if (adReady) {
            AdHelper2.showAd(activity, callback);
        } else {

            ToastHelper.Companion.makeText(
                    activity,
                    R.string.toast_message_reward_fail, 0).show();
            Context context = Analytics.context;
            Bundle extras = BundleUtils.create(
                    "type", "Ad is not ready");
            Unit unit = Unit.INSTANCE;
            Analytics.AnalyticsLogger analyticsLogger = null;
            if (analyticsLogger != null) {
                analyticsLogger.logEvent(extras, "ErrorMessage_onCreate");
            }
        }
        // This runs on both branches, so the loading indicator is hidden whether or not an ad was
        // shown.
        dismissAndCancel();
    }

    public final void dismissAndCancel() {
        // Hiding prefers the fragment when it is a LoadingHost, the reverse of the activity-first
        // order used for the active check; cancel then stops any later ticks.
        if (fragment != null && fragment instanceof LoadingHost) {
            ((LoadingHost) fragment).hideLoading();
        } else if (activity instanceof LoadingHost) {
            ((LoadingHost) activity).hideLoading();
        }
        cancel();
    }

}
