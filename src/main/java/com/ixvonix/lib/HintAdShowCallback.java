package com.ixvonix.lib;

/**
 * The store dialog's video row when the MAX rewarded ad serves "hint" (ActionClickListener kind
 * 22): a rewarded view adds the row's diamonds, and the row's video icon comes back once the ad
 * has closed.
 */
public final class HintAdShowCallback extends AdManager.AdCallback2 {
    public final PromotionStoreDialogs dialog;

    public HintAdShowCallback(PromotionStoreDialogs dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRewarded(int amount, String type) {
        HintAdRewardCallback.grant(dialog);
    }

    @Override
    public final void onAdClosed() {
        dialog.adTimer.cancel();
        dialog.showAdVideo();
    }
}
