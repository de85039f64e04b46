/*
 * Adapts a rewarded-ad EventListener to a Consumer: type 0 forwards the accepted ad to onAdLoaded,
 * and any other type forwards it to onAdStarted.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;

public final class RewardedEventConsumer implements Consumer {
    public final int type;
    public final EventListener listener;

    public RewardedEventConsumer(EventListener eventListener, int type) {
        this.type = type;
        this.listener = eventListener;
    }

    /**
     * The argument is cast to RewardedInterstitialAd, so any other object throws
     * ClassCastException before the listener is reached.
     */
    @Override
    public final void accept(Object ad) {
        switch (this.type) {
            case 0:
                this.listener.onAdLoaded((RewardedInterstitialAd) ad);
                return;
            default:
                this.listener.onAdStarted((RewardedInterstitialAd) ad);
                return;
        }
    }
}
