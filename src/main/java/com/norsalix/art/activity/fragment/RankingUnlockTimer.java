/*
 * Gives the unlock rewarded ad up to seven seconds to become ready for the ranking screen,
 * checking on each tick and showing it through a RankingRewardAdListener once it is ready. A tick
 * acts only while the fragment has an activity and is resumed. If the ad was never shown during
 * the wait, onFinish hides the loading view and tries once more, or shows an unlock-failed toast
 * and logs an error event.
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

public final class RankingUnlockTimer extends CountDownTimer {

    public final Activity activity;
    public final RankingFragment rankingFragment;
    public final RankingRewardAdListener adListener;

    public RankingUnlockTimer(RankingFragment fragment, FragmentActivity activity, RankingRewardAdListener adListener, long countDownInterval) {
        // The total wait is fixed at 7000 ms, and countDownInterval only controls how many
        // readiness checks fit into it.
        super(7000L, countDownInterval);
        this.rankingFragment = fragment;
        this.activity = activity;
        this.adListener = adListener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // cancel here stops later ticks without leaving this call, and the same conditions are
        // tested again below, so a ready ad is still shown on this tick.
        if (rankingFragment.getActivity() != null && rankingFragment.isResumed()) {
            if (HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
                cancel();
            }
        }

        if (rankingFragment.getActivity() != null && rankingFragment.isResumed()
                && HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, adListener);
            Analytics.Reporter.logSimpleEvent("RewardVideo_SpecialCard_show");
            rankingFragment.setLoadingVisible(false);
            // Cancelling after the show keeps onFinish from running, so the ad is not shown twice.
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        // A fragment that is not resumed gets neither the ad nor the toast; the loading view is
        // hidden either way.
        rankingFragment.setLoadingVisible(false);
        // Only isResumed is checked here, not getActivity.
        if (!rankingFragment.isResumed()) {
            return;
        }

        if (HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)) {
            HintAdHelper.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, adListener);
            Analytics.Reporter.logSimpleEvent("RewardVideo_SpecialCard_show");

        } else {
            // Reached only when the full wait ended without a ready ad.
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            Analytics.Reporter.logEvent(BundleUtils.create("type", "Ad is not ready"), "ErrorMessage_onCreate");
        }
        cancel();
    }
}
