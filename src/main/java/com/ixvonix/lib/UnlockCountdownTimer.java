/*
 * Countdown of 7 seconds, ticking every 0.7 seconds, that waits for the unlock reward ad while the
 * prize wheel dialog shows a loading view. Each tick ends the wait once the dialog is resumed and
 * the ad is ready. When time runs out, the loading view is hidden and, if the dialog is still
 * resumed, either the ready ad is passed to RewardAdHelper.logEvent or a failure toast is shown.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class UnlockCountdownTimer extends CountDownTimer {
    public final PrizeWheelDialog fragment;
    public final FragmentActivity activity;

    public UnlockCountdownTimer(PrizeWheelDialog fragment, FragmentActivity activity) {
        // 7000 ms in steps of 700 ms gives about ten ticks before onFinish.
        super(7000L, 700L);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // If the dialog is no longer resumed when time runs out, nothing is shown; the loading view
        // is hidden either way.
        fragment.setLoadingVisible(false);
        if (!fragment.isResumed()) {
            return;
        }
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.INSTANCE.logEvent(null, "unlock", true);
        } else {
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (fragment.isResumed() && RewardAdHelper.isReady("unlock")) {
            cancel();
        }
        if (fragment.isResumed() && RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.INSTANCE.logEvent(null, "unlock", true);
            fragment.setLoadingVisible(false);
            cancel();
        }
    }
}
