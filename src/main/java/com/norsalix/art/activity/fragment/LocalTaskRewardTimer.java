/*
 * Waits up to seven seconds for the unlock rewarded ad to become ready, checking on each tick, and
 * shows it through a LocalTaskRewardAdListener as soon as it is ready. Each tick does nothing
 * unless the fragment has an activity and is resumed. If no tick showed the ad, onFinish hides the
 * loading view and either shows the ad or shows an unlock-failed toast and logs an error event.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.HintAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class LocalTaskRewardTimer extends CountDownTimer {

    public final Activity activity;
    public final LocalTaskRewardAdListener callback;
    public final LocalTaskListFragment taskFragment;

    public LocalTaskRewardTimer(LocalTaskListFragment fragment, FragmentActivity activity, LocalTaskRewardAdListener callback, long countDownInterval) {
        // The total wait is fixed at 7000 ms, and the caller picks only the tick interval. For
        // example, 1000 ms gives about seven readiness checks.
        super(7000L, countDownInterval);
        this.taskFragment = fragment;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // cancel stops later ticks but does not end this call, so when the ad is ready this tick
        // still goes on to the show step below.
        if (taskFragment.getActivity() != null && taskFragment.isResumed()) {
            if (HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
                cancel();
            }
        }

        // A detached or paused fragment skips this tick, but the countdown keeps running and
        // onFinish handles the end.
        if (taskFragment.getActivity() == null || !taskFragment.isResumed()) {
            return;
        }

        if (HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, callback);
            Analytics.Reporter.logSimpleEvent("RewardVideo_SpecialCard_show");
            LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
        // The loading view was hidden just before this check, so it goes away even when the
        // fragment is no longer resumed.
        if (!taskFragment.isResumed()) {
            return;
        }

        if (HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, callback);
            Analytics.Reporter.logSimpleEvent("RewardVideo_SpecialCard_show");

        } else {
            // Reaching this point means the whole wait passed without a ready ad, so the user sees
            // the failure toast and an error event is logged.
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            Analytics.Reporter.logEvent(BundleUtils.create("type", "Ad is not ready"), "ErrorMessage_onCreate");
        }
        cancel();
    }
}
