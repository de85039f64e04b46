/*
 * Ad callback tied to one coin bonus screen. A reward notice marks the screen and doubles the
 * static, shared multiplier (2 becomes 4). A close notice first runs the screen's close handling,
 * then claims any marked reward.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.CoinBonusActivity;

public final class CoinBonusAdListener extends AdManager.AdCallback2 {
    public final CoinBonusActivity activity;

    public CoinBonusAdListener(CoinBonusActivity coinbonusactivity) {
        super();
        activity = coinbonusactivity;
    }

    @Override
    public final void onAdClosed() {
        CoinBonusActivity.handleAdClosed(this.activity);
        CoinBonusActivity coinBonusActivity = this.activity;
        if (coinBonusActivity.rewardEarned) {
            coinBonusActivity = this.activity;
            // The flag is cleared before claiming, so a later close with no new reward claims
            // nothing.
            coinBonusActivity.rewardEarned = false;
            coinBonusActivity.claimReward(true);
        }
    }

    @Override
    public final void onRewarded(int i, String s) {
        activity.rewardEarned = true;
        CoinBonusActivity.coinMultiplier *= 2;
    }
}
