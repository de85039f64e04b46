/*
 * Checks for up to seven seconds whether the unlock rewarded ad is ready, then shows it with a
 * LocalTaskUnlockSuccessCallback. Unlike LocalTaskRewardTimer, readiness comes from
 * RewardAdHelper's unlock slot, not from HintAdHelper's ad locations. Ticks are skipped while the
 * fragment is detached or not resumed. onFinish makes one last attempt, or shows an unlock-failed
 * toast and logs an error event.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class LocalTaskUnlockTimer extends CountDownTimer {

    public final Activity activity;
    public final LocalTaskUnlockSuccessCallback adShowCallback;
    public final LocalTaskListFragment taskFragment;

    public LocalTaskUnlockTimer(LocalTaskListFragment fragment, LocalTaskUnlockSuccessCallback adShowCallback, FragmentActivity activity, long countDownInterval) {
        // The total is fixed at 7000 ms, and countDownInterval only sets how often readiness is
        // checked.
        super(7000L, countDownInterval);
        this.taskFragment = fragment;
        this.adShowCallback = adShowCallback;
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (taskFragment.getActivity() == null || !taskFragment.isResumed()) {
            return;
        }

        if (RewardAdHelper.isRewardReady("unlock")) {
            RewardAdHelper.instance.showRewardAd(adShowCallback, "unlock", false);
            LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
            // Cancelling after the show stops the countdown, so onFinish does not show the ad a
            // second time.
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        // When the fragment is not resumed, the end of the wait only hides the loading view.
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
        if (!taskFragment.isResumed()) {
            return;
        }
        if (RewardAdHelper.isRewardReady("unlock")) {
            RewardAdHelper.instance.showRewardAd(adShowCallback, "unlock", false);
        } else {
            // The toast means seven seconds passed without the unlock slot becoming ready.
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            Analytics.Reporter.logEvent(BundleUtils.create("type", "Ad is not ready"), "ErrorMessage_onCreate");

        }
        cancel();
    }
}
