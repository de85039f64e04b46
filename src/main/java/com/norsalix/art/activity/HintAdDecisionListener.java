/*
 * Connects the unlock dialog to a hint store screen and picks the AdHelper2 or RewardAdHelper path
 * by whether AdHelper2 reports the hint placement enabled. canShowAd and setAdReady check and
 * prepare the ad the dialog will ask for. onDialogResult then starts the matching request on the
 * activity, with the stored tag as its merchandise.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.RewardMerchandise;
import com.ixvonix.lib.UnlockRewardDialog;

public final class HintAdDecisionListener implements UnlockRewardDialog.UnlockDialogListener {
    public final BaseHintStoreActivity activity;
    public final Object tag;

    public HintAdDecisionListener(BaseHintStoreActivity hintStoreActivity, Object tag) {
        this.activity = hintStoreActivity;
        this.tag = tag;
    }

    @Override
    public final boolean isAdTicketAvailable() {
        // No ad ticket is ever offered.
        return false;
    }

    @Override
    public final boolean canShowAd(boolean isReward) {
        // A reward ad is reported available only when the hint placement is enabled and AdHelper2
        // has one loaded.
        if (isReward) {
            return (AdHelper2.isEnabledFor("hint") ? AdHelper2.isAdLoaded(activity, BaseHintStoreActivity.adLocations) : false);
        } else {
            return (AdHelper2.isEnabledFor("hint") ? RewardAdHelper.isRewardReady("hint") : AdHelper2.isAdLoaded(activity, BaseHintStoreActivity.adLocations));
        }
    }

    @Override
    public final void setAdReady(boolean isReward) {
        if (isReward) {
            if (AdHelper2.isEnabledFor("hint")) {
                AdHelper2.loadAd(activity, "hint", BaseHintStoreActivity.adLocations, true);
            }
        } else {
            if (AdHelper2.isEnabledFor("hint")) {
                RewardAdHelper.INSTANCE.showInterstitial(activity, "hint", true, false);
            } else {
                AdHelper2.loadAd(activity, "hint", BaseHintStoreActivity.adLocations, true);
            }
        }
    }

    @Override
    public final void onDialogShown() {

    }

    @Override
    public final void onRewardEarned() {

    }

    @Override
    public final void onUnlockAnimationEnd() {

    }

    @Override
    public final void onRemoveAdPurchased() {

    }

    @Override
    public final void onDialogResult(boolean isReward) {
        // A reward choice with the placement disabled does nothing, while the other choice falls
        // back to requestHintAd. The tag must be a RewardMerchandise, or the cast throws.
        if (isReward) {
            if (AdHelper2.isEnabledFor("hint")) {
                activity.requestHintAd((RewardMerchandise) tag);
            }
        } else {
            if (AdHelper2.isEnabledFor("hint")) {
                activity.requestHintReward((RewardMerchandise) tag);
            } else {
                activity.requestHintAd((RewardMerchandise) tag);
            }
        }
    }
}
