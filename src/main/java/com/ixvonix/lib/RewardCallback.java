/*
 * Ad callback for the prize wheel dialog. onRewarded sets the shared flag; when the ad closes, the
 * dialog hides its loading view, spins the wheel only if that flag was set, and then calls
 * unlockOrShowAd.
 */
package com.ixvonix.lib;

public final class RewardCallback extends AdHelper.AdCallback2 {
    public final PrizeWheelDialog owner;
    public final FlagHolder2 state;
    public RewardCallback(PrizeWheelDialog owner, FlagHolder2 state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void onAdClosed() {
        owner.setLoadingVisible(false);
        if (state.flag) {
            owner.spinWheel();
        }
        owner.unlockOrShowAd();
    }

    @Override
    public final void onRewarded(int type, String message) {
        state.flag = true;
    }
}
