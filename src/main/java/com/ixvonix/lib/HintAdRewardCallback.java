package com.ixvonix.lib;

import android.app.Activity;

/**
 * The store dialog's video row when the other ad sources serve "hint" (ActionClickListener kind
 * 22): a rewarded view adds the row's diamonds, and the row's video icon comes back once the ad
 * has closed or failed.
 */
public final class HintAdRewardCallback extends AdManager.AdCallback2 {
    /** The diamonds that one rewarded view of the store's video row gives (the row shows it). */
    public static final int AD_DIAMONDS = 10;

    public final PromotionStoreDialogs dialog;
    public final Activity activity;

    public HintAdRewardCallback(PromotionStoreDialogs dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    static void grant(PromotionStoreDialogs dialog) {
        dialog.viewModel.grantReward(AD_DIAMONDS);
        if (dialog.isAdded()) {
            dialog.showAddingDiamonds(AD_DIAMONDS);
        }
    }

    @Override
    public final void onRewarded(int amount, String type) {
        grant(dialog);
    }

    @Override
    public final void onAdFailed(String error) {
        dialog.showAdVideo();
    }

    @Override
    public final void onAdClosed() {
        dialog.showAdVideo();
    }
}
