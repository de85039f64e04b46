/*
 * Ad callback for DiamondRewardFinishActivity. A completed reward marks the activity active and
 * finishes it with three times its reward amount, so 20 becomes 60; closing the ad hides the
 * loading indicator and clears the active mark.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.DiamondRewardFinishActivity;

public final class FinishRewardListener
extends AdManager.AdCallback2 {
    public final DiamondRewardFinishActivity activity;

    public FinishRewardListener(DiamondRewardFinishActivity diamondRewardFinishActivity) {
        super();
        this.activity = diamondRewardFinishActivity;
    }

    @Override
    public final void onAdClosed() {
        DiamondRewardFinishActivity.hideLoadingAd(this.activity);
        DiamondRewardFinishActivity diamondRewardFinishActivity = this.activity;
        if (diamondRewardFinishActivity.isActive()) {
            this.activity.setActive(false);
        }
    }

    @Override
    public final void onUserRewarded(int i, String s) {
        DiamondRewardFinishActivity diamondRewardFinishActivity = this.activity;
        // Set before finishWithReward so the activity is already marked active while it finishes.
        diamondRewardFinishActivity.setActive(true);
        diamondRewardFinishActivity.finishWithReward(diamondRewardFinishActivity.getRewardAmount() * 3);
    }
}
