/*
 * Reward ad callback for a daily item: a reward sets the shared flag and tells the listener, and
 * closing the ad clears the manager's loading state and, only if the reward came first, records
 * the skip and grants the item.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.DailyItem;

public final class DailyItemAdCallback extends AdHelper.AdCallback2 {
    public final DailyItemManager owner;
    public final FlagHolder2 state;
    public final String itemId;
    public final DailyItem item;
    public final DailyItemManager.Listener callback;

    public DailyItemAdCallback(DailyItemManager owner, FlagHolder2 state, String itemId, DailyItem item, DailyItemManager.Listener callback) {
        this.owner = owner;
        this.state = state;
        this.itemId = itemId;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onAdClosed() {
        DailyItemManager.setLoading(owner, false);
        if (state.flag) {
            AdPrefs.recordSkip("ad_special_card");
            owner.grantItem(itemId, item);
        }
    }

    @Override
    public final void onRewarded(int amount, String type) {
        state.flag = true;
        callback.onItemStateChanged(itemId, false);
    }
}
