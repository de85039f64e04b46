/*
 * Wraps an ad listener so that every ad lifecycle callback is passed on to it when it is non-null,
 * and also logs a show-frequency event keyed by the presenter's ad key. Ads that are not rewarded
 * log that event when shown. Rewarded units (the two reward kinds) log it only when showing fails.
 * A wrapper built with a null listener forwards nothing and still logs these events.
 */
package com.ixvonix.lib;

public final class AdCallbackWrapper extends AdManager.AdCallback2 {
    public final AdManager.AdCallback2 listener;
    public final AdType adType;
    public final EventPresenter adConfig;

    public AdCallbackWrapper(AdManager.AdCallback2 listener, AdType adType, EventPresenter adConfig) {

        this.listener = listener;
        this.adType = adType;
        this.adConfig = adConfig;
    }

    /** A rewarded unit (video or rewarded interstitial). */
    private boolean isRewardAd() {
        return adType.getType() == AdKind.AD_TYPE_ADMOB_REWARD_AD || adType.getType() == AdKind.AD_TYPE_ADMOB_REWARD_INS_AD;
    }

    /**
     * The key is "AdSystemShowFrequency" plus the presenter's ad key, for example
     * "AdSystemShowFrequencyunlock"; it is recorded as an event. adConfig must be non-null.
     */
    private void recordShowFrequency() {
        String key = this.adConfig.getAdKey();
        if (key != null) {
            Analytics.logEvent("AdSystemShowFrequency" + key);
        }
    }

    @Override
    public final void onAdLoaded() {

        // The listener is read into a local once and null-checked; every callback below follows
        // the same pattern.
        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdLoaded();
        }

    }

    @Override
    public final void onAdShown() {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdShown();
        }

        // Only ads that are not rewarded count a show here, so a rewarded unit that is shown logs
        // no frequency event.
        if (!isRewardAd()) {
            recordShowFrequency();
        }

    }

    @Override
    public final void onAdLoadFailed(String error) {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdLoadFailed(error);
        }

    }

    @Override
    public final void onAdClicked() {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdClicked();
        }

    }

    @Override
    public final void onAdReceived(Object t) {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdReceived(t);
        }

    }

    @Override
    public final void onAdClosed() {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdClosed();
        }

    }

    @Override
    public final void onAdShowFailed(int errorCode, String error) {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdShowFailed(errorCode, error);
        }

        // This mirrors onAdShown: rewarded units log the frequency event on a show failure, while
        // a failed show of any other ad logs nothing.
        if (isRewardAd()) {
            recordShowFrequency();
        }

    }

    @Override
    public final void onAdRewarded(){

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {
            callback.onAdRewarded();
        }
    }
}
