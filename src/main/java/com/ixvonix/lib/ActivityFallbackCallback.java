/*
 * Forwards ad events to a wrapped callback when one is given; otherwise it moves the activity on
 * to its next screen at most once, tracked by handled. In that fallback case closing the ad always
 * advances, while a failure to show or an unavailable ad advances only when the activity's
 * nextTaskId is empty.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;

public final class ActivityFallbackCallback extends AdHelper.AdCallback {

    /**
     * May be null; when set, all three events go only to it and the fallback never runs.
     */
    public final AdHelper.AdCallback wrapped;

    public final TaskFinishedWithRecommendListActivity activity;

    public boolean handled;

    public ActivityFallbackCallback(RecommendAdCallback callback, TaskFinishedWithRecommendListActivity activity) {
        this.wrapped = callback;
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        AdHelper.AdCallback callback = this.wrapped;
        if (callback != null) {
            callback.onAdClosed();
        } else if (!this.handled) {
            // Set before navigateNext is called, so any later event finds it true and cannot
            // navigate a second time.
            this.handled = true;
            this.activity.navigateNext();
        }
    }

    @Override
    public final void onAdFailedToShow() {
        AdHelper.AdCallback callback = this.wrapped;
        if (callback != null) {
            callback.onAdFailedToShow();
        } else if ((this.activity.nextTaskId.length() > 0) || this.handled) {
        } else {
            this.handled = true;
            this.activity.navigateNext();
        }
    }

    @Override
    public final void onAdUnavailable() {
        AdHelper.AdCallback callback = this.wrapped;
        if (callback != null) {
            callback.onAdUnavailable();
        } else if ((this.activity.nextTaskId.length() > 0) || this.handled) {
        } else {
            this.handled = true;
            this.activity.navigateNext();
        }
    }
}
