/*
 * Reacts to the loading of a reward ad: a failed load hides the fragment's loading view and shows
 * a short toast, while a successful load asks the fragment's task controller to show the ad with a
 * BadgeAdLoadedCallback for the same brief.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

public final class BadgeRewardCallback extends AdHelper.AdCallback {

    public final BadgeEventFragment fragment;

    public final FragmentActivity activity;

    public final PaintingTaskBrief brief;

    public BadgeRewardCallback(BadgeEventFragment hostFragment, FragmentActivity activity, PaintingTaskBrief brief) {
        this.fragment = hostFragment;
        this.activity = activity;
        this.brief = brief;
    }

    @Override
    public final void onAdFailedToLoad(String errorMessage) {
        BadgeEventFragment.hideLoading(this.fragment);
        // Duration 0 is the short toast length.
        ToastHelper.makeText(this.activity, R.string.toast_message_reward_fail, 0).show();
    }

    @Override
    public final void onAdLoaded(Object object) {
        BadgeEventFragment hostFragment = this.fragment;
        hostFragment.taskController.showAd(this.activity, new BadgeAdLoadedCallback(hostFragment, this.brief));
        Analytics.Logger logger = null;
        logger.logEvent("badgeevent_pic");
    }
}
