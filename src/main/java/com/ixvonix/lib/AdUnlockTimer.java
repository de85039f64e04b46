/*
 * Runs a countdown while an ad loads for a locked task in the user-generated list, polling for
 * readiness on each tick. While the host fragment is resumed, each tick checks whether an ad is
 * ready for the fragment's location tags. If one is ready, the timer asks the callback to show the
 * enter ad; when that succeeds it bumps the unlock counter and marks the item. It then hides the
 * loading view and cancels. onFinish makes one last check and shows a failure toast when no ad is
 * ready.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

// Waits up to seven seconds for an ad to become ready, then unlocks the task.
public final class AdUnlockTimer extends CountDownTimer {
    public final UgcListFragment host;
    public final FragmentActivity activity;
    public final UgcListFragment.TaskClickHandler callback;
    public final PaintingTaskBrief brief;
    public final String itemKey;

    /**
     * j is CountDownTimer's tick interval in milliseconds, so it sets how often onTick re-checks
     * readiness; for example, j = 500 polls about fourteen times.
     */
    public AdUnlockTimer(UgcListFragment host, FragmentActivity activity, UgcListFragment.TaskClickHandler callback, PaintingTaskBrief brief, String itemKey, long j) {
        super((long) 7000, j);
        this.host = host;
        this.activity = activity;
        this.callback = callback;
        this.brief = brief;
        this.itemKey = itemKey;
    }

    @Override
    public final void onFinish() {
        // Only the loading view is hidden unless the fragment is resumed, so a paused screen gets
        // no unlock or toast.
        UgcListFragment.setLoadingAdVisible(host, false);
        if (this.host.isResumed()) {
            if (HintAdHelper.isAdReady(this.activity, UgcListFragment.AD_LOCATION_TAGS)) {
                // The item is marked and the counter bumped only when showEnterAd reports success;
                // a false return skips both and shows no toast.
                if (callback.showEnterAd(brief)) {
                    callback.markEnterAdShown(itemKey, false);
                    AdPrefs.increment("ad_unlock_ugc");
                }
            } else {
                ToastHelper.Companion.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
                ((Analytics.AnalyticsLogger) null).logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }

            cancel();
        }
    }

    @Override
    public final void onTick(long j) {
        if (this.host.isResumed()) {
            if (HintAdHelper.isAdReady(this.activity, UgcListFragment.AD_LOCATION_TAGS)) {
                if (this.callback.showEnterAd(brief)) {
                    AdPrefs.increment("ad_unlock_ugc");
                    callback.markEnterAdShown(itemKey, false);
                }
                // The loading view is hidden only once an ad is ready; otherwise it stays up until
                // a later tick or onFinish.
                UgcListFragment.setLoadingAdVisible(this.host, false);

                // Cancelling stops further ticks and prevents onFinish from running, so the ad is
                // not shown a second time.
                cancel();
            }
        }
    }
}
