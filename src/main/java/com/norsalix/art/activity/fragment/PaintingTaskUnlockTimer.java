/*
 * Polls for up to 7 seconds, at the caller's interval, for the "unlock" rewarded ad and shows it
 * through the given callback as soon as it is ready while the fragment is resumed. onFinish makes
 * a last attempt. If the ad is still not ready, it shows the unlock-failure toast and builds an
 * "Ad is not ready" bundle.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class PaintingTaskUnlockTimer extends CountDownTimer {
    public final PaintingTaskListFragment fragment;
    public final PaintingTaskUnlockCallback callback;
    public final Activity activity;

    public PaintingTaskUnlockTimer(
        PaintingTaskListFragment fragment,
        PaintingTaskUnlockCallback callback,
        FragmentActivity activity,
        long countDownInterval
    ) {
        // The timer runs for 7000 ms in total; with an interval of 700 ms it ticks about ten times
        // before onFinish.
        super(7000L, countDownInterval);
        this.fragment = fragment;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // The loading view hides at the deadline even when the fragment is paused, but then
        // neither the ad nor the toast is shown.
        fragment.setLoadingAdVisible(false);
        if (!fragment.isResumed()) {
            return;
        }
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.instance.show(callback, "unlock", false);
        } else {
            ToastHelper.Companion.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
            Bundle bundle = BundleUtils.bundleOf("type", "Ad is not ready");
            ((Analytics.AnalyticsLogger) null).logEvent(bundle, "ErrorMessage_onCreate");
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Nothing is shown while the fragment is detached or not resumed. The show below runs
        // once the ad is ready.
        if (fragment.getActivity() == null || !fragment.isResumed()) {
            return;
        }
        if (fragment.getActivity() != null && fragment.isResumed()) {
            if (RewardAdHelper.isReady("unlock")) {
                cancel();
            }
        }
        // Showing, hiding the loading view and cancelling together keep later ticks and onFinish
        // from showing the ad a second time.
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.instance.show(callback, "unlock", false);
            fragment.setLoadingAdVisible(false);
            cancel();
        }
    }
}
