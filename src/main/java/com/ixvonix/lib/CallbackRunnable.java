/*
 * Defers a call to the banner ad's handleResult, passing a null result, until run is invoked.
 */
package com.ixvonix.lib;

public final class CallbackRunnable implements Runnable {
    public final AdMobBannerAd target;

    public CallbackRunnable(AdMobBannerAd adMobBannerAd) {
        this.target = adMobBannerAd;
    }

    @Override
    public final void run() {
        this.target.handleResult(null);
    }
}
