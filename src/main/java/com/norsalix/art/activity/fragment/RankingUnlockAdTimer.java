/*
 * Waits up to 7 seconds, polling at the caller's interval, for the enter ad locations to become
 * ready while the ranking fragment is resumed. It then asks the click listener to unlock the new
 * card at the captured position and tag. A successful unlock marks the source's enter ad as shown
 * and records "ad_new_card". If no ad is ready at the deadline, the unlock-failure toast is shown
 * and an "Ad is not ready" bundle is built.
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

public final class RankingUnlockAdTimer extends CountDownTimer {
    public final RankingFragment fragment;
    public final FragmentActivity activity;
    public final RankingFragment.TaskClickListener clickListener;
    public final PaintingTaskBrief brief;
    public final String tag;
    public final int position;
    public final String source;

    public RankingUnlockAdTimer(
        RankingFragment fragment,
        FragmentActivity activity,
        RankingFragment.TaskClickListener clickListener,
        PaintingTaskBrief brief,
        String tag,
        int position,
        String source,
        long countDownInterval
    ) {
        super(7000L, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.clickListener = clickListener;
        this.brief = brief;
        this.tag = tag;
        this.position = position;
        this.source = source;
    }

    @Override
    public final void onFinish() {
        // When the fragment is not resumed at the deadline, only the loading indicator is hidden.
        fragment.setLoadingVisible(false);
        if (!fragment.isResumed()) {
            return;
        }
        if (AdHelper2.isAdReady(activity, PaintingTaskListFragment.enterAdLocations)) {
            // The boolean from tryUnlockNewCard gates the bookkeeping: a false return leaves the
            // enter-ad mark and the "ad_new_card" record untouched.
            if (clickListener.tryUnlockNewCard(position, brief, tag)) {
                clickListener.markTaskShownEnterAd(source, false);
                AdPrefs.record("ad_new_card");
            }
        } else {
            ToastHelper.Companion.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
            Bundle bundle = BundleUtils.bundleOf("type", "Ad is not ready");
            ((Analytics.AnalyticsLogger) null).logEvent(bundle, "ErrorMessage_onCreate");
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Readiness is checked against the activity captured at construction, not the fragment's
        // current activity.
        if (fragment.isResumed() && AdHelper2.isAdReady(activity, PaintingTaskListFragment.enterAdLocations)) {
            if (clickListener.tryUnlockNewCard(position, brief, tag)) {
                AdPrefs.record("ad_new_card");
                clickListener.markTaskShownEnterAd(source, false);
            }
            // The loading view hides and the timer cancels once the ad was ready, even if the
            // unlock returned false, so onFinish does not repeat the attempt.
            fragment.setLoadingVisible(false);
            cancel();
        }
    }
}
