package com.ixvonix.lib;

/**
 * Forwards each ad event to an optional listener. A null listener turns every forward into a
 * no-op. Show and show-failure events may also record a frequency event.
 */
public final class AdCallbackWrapper extends AdManager.AdCallback2 {
    public final AdManager.AdCallback2 listener;
    public final AdType adType;
    public final EventPresenter adConfig;

    public AdCallbackWrapper(AdManager.AdCallback2 listener, AdType adType, EventPresenter adConfig) {

        this.listener = listener;
        this.adType = adType;
        this.adConfig = adConfig;
    }

    @Override
    public final void onAdLoaded() {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            callback.onAdLoaded();
        }

    }

    @Override
    public final void onAdShown() {

        AdManager.AdCallback2 callback = this.listener;
        if (callback != null) {

            // The listener is told first, and the frequency event is recorded after it.
            callback.onAdShown();
        }

        // Non-reward ads count a show here, and reward ads count one in onAdShowFailed instead. So
        // each ad type records in only one of the two.
        if (!(adType instanceof RewardAdType)) {
            AdSourceConfig sourceConfig = this.adConfig.sourceConfig;
            String str;
            // The key is "AdSystemShowFrequency" plus the source key, for example
            // "AdSystemShowFrequencybanner". Without a source key nothing is recorded. adConfig
            // and its sourceConfig must be non-null.
            if (sourceConfig.sourceKey != null) {
                str = TextUtil.builderOf("AdSystemShowFrequency").append(sourceConfig.sourceKey).toString();
            } else {
                str = null;
            }
            if (str != null) {
                // Recording is skipped while no event sink is set.
                EventSink sink = ProviderAuthority.eventSink;
                if (sink != null) {
                    sink.record(0, str);
                }
            }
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

        // Reward ads record the frequency event on show failure, using the same key rule as
        // onAdShown.
        if (adType instanceof RewardAdType) {
            AdSourceConfig sourceConfig = this.adConfig.sourceConfig;
            String str;
            if (sourceConfig.sourceKey != null) {
                str = TextUtil.builderOf("AdSystemShowFrequency").append(sourceConfig.sourceKey).toString();
            } else {
                str = null;
            }
            if (str != null) {
                EventSink sink = ProviderAuthority.eventSink;
                if (sink != null) {
                    sink.record(0, str);
                }
            }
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
