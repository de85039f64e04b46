/*
 * Forwards the earned-reward event, with the reward's amount and type, to the callback held by the
 * owning show callback. The callback is read when the event arrives, and if it is null the reward
 * is not passed on.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListener implements OnUserEarnedRewardListener {

    public final RewardAdShowCallback owner;

    public RewardListener(RewardAdShowCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        AdHelper.AdCallback2 adCallback2 = this.owner.callback;
        if (adCallback2 != null) {
            adCallback2.onUserEarnedReward(rewardItem.getAmount(), rewardItem.getType());
        }
    }
}
