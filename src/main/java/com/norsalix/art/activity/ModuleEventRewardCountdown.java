/*
 * On each tick of a countdown, checks whether an unlock ad has loaded for the module event screen,
 * and shows it with the reward callback as soon as it is ready. The activity's isWaitingForAd
 * field gates every action, so once the activity stops waiting the timer does nothing further. If
 * the countdown ends while the activity is still waiting, the ad is shown when it has loaded;
 * otherwise a failure toast and an error event are issued. The loading indicator is hidden on both
 * of those paths.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.ixvonix.lib.AdType;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.HintAdHelper;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;

import java.util.List;

public final class ModuleEventRewardCountdown extends CountDownTimer {
    public final ModuleEventDetailActivity moduleEventDetailActivity;
    public final Activity activity;
    public final ModuleEventRewardCallback rewardCallback;

    // Waits up to seven seconds for the unlock ad to load.
    public ModuleEventRewardCountdown(ModuleEventDetailActivity moduleEventDetailActivity, ModuleEventDetailActivity moduleEventDetailActivity2, ModuleEventRewardCallback moduleEventRewardCallback, long j) {
        // Only the tick interval j comes from the caller; the total wait is fixed at 7000 ms.
        super(7000, j);
        this.moduleEventDetailActivity = moduleEventDetailActivity;
        this.activity = moduleEventDetailActivity2;
        this.rewardCallback = moduleEventRewardCallback;
    }

    @Override
    public final void onTick(long j) {
        // cancel() stops later ticks but does not end this call, so the check below still runs and
        // shows the ad in the same tick.
        if (this.moduleEventDetailActivity.isWaitingForAd) {
            List<AdType> list = PaintingTaskListFragment.unlockAdLocations;
            if (HintAdHelper.isAdLoaded(this.activity, list)) {
                cancel();
            }
        }
        Activity activity = this.activity;
        List<AdType> list2 = PaintingTaskListFragment.unlockAdLocations;
        if (this.moduleEventDetailActivity.isWaitingForAd && HintAdHelper.isAdLoaded(activity, list2)) {
            // The ad is shown only while the activity is still waiting for it.
            HintAdHelper.showAd(this.activity, "unlock", list2, this.rewardCallback);
            ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            ModuleEventDetailActivity.setLoadingAdVisible(this.moduleEventDetailActivity, false);
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        // If the activity has stopped waiting by the end, no toast or ad appears and nothing else
        // happens.
        if (this.moduleEventDetailActivity.isWaitingForAd) {
            ModuleEventDetailActivity.setLoadingAdVisible(this.moduleEventDetailActivity, false);
            Activity activity = this.activity;
            List<AdType> list = PaintingTaskListFragment.unlockAdLocations;
            if (HintAdHelper.isAdLoaded(activity, list)) {
                HintAdHelper.showAd(this.activity, "unlock", list, this.rewardCallback);
                ((Analytics.EventLogger) null).logEvent("RewardVideo_SpecialCard_show");
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                ToastHelper.Companion.makeText(this.activity, R.string.toast_message_unlock_fail, 0).show();
                ((Analytics.EventLogger) null).logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }
            cancel();
        }
    }
}
