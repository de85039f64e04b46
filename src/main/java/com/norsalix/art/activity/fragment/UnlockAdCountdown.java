/*
 * Gives the enter ad for a new card in the painting task list up to 7 seconds to become ready,
 * checking on each tick at the caller's interval while the fragment is resumed. Once it is ready,
 * the listener's showNewCardAd is tried. A true return marks the brief's enter ad as shown and
 * resets the "ad_new_card" skip count. The loading view then hides and the timer stops. At the
 * deadline the same attempt runs once more, or the unlock-failure toast is shown.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockAdCountdown extends CountDownTimer {

    public final PaintingTaskListFragment fragment;
    public final FragmentActivity activity;
    public final TaskClickListener clickListener;
    public final PaintingTaskBrief brief;
    public final String tag;
    public final int position;

    public UnlockAdCountdown(
        PaintingTaskListFragment fragment,
        FragmentActivity activity,
        TaskClickListener clickListener,
        PaintingTaskBrief brief,
        String tag,
        int position,
        long countDownInterval
    ) {
        super(7000L, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.clickListener = clickListener;
        this.brief = brief;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onFinish() {
        // The resumed check comes before the loading view is hidden, so a fragment paused at the
        // deadline keeps its loading view.
        if (!this.fragment.isResumed()) {
            return;
        }
        this.fragment.setLoadingAdVisible(false);
        if (AdHelper2.isAdReady(this.activity, PaintingTaskListFragment.enterAdLocations)) {
            if (this.clickListener.showNewCardAd(this.position, this.brief, this.tag)) {
                this.clickListener.markEnterAdShown(this.brief, false);
                AdPrefs.resetSkipCount("ad_new_card");
            }
        } else {
            ToastHelper.Companion.makeText(this.activity, R.string.toast_message_unlock_fail, 0).show();
            Bundle bundle = BundleUtils.bundleOf("type", "Ad is not ready");
            ((Analytics.AnalyticsLogger) null).logEvent(bundle, "ErrorMessage_onCreate");
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!this.fragment.isResumed() || !AdHelper2.isAdReady(this.activity, PaintingTaskListFragment.enterAdLocations)) {
            return;
        }
        // A false return still hides the loading view and cancels, so showNewCardAd is tried at
        // most once per timer.
        if (this.clickListener.showNewCardAd(this.position, this.brief, this.tag)) {
            AdPrefs.resetSkipCount("ad_new_card");
            this.clickListener.markEnterAdShown(this.brief, false);
        }
        this.fragment.setLoadingAdVisible(false);
        cancel();
    }
}
