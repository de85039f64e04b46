/*
 * Receives interstitial load results for InterstitialAdManager. It passes each outcome to the
 * caller's optional callback and, on success, attaches a paid-event listener and stores the ad in
 * the manager.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdManager adManager;
    public final AdManager.AdCallback2 callback;

    public InterstitialLoadCallback(AdManager.AdCallback2 adCallback, InterstitialAdManager interstitialAdManager) {
        this.callback = adCallback;
        this.adManager = interstitialAdManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        NullChecks.checkParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        AdManager.AdCallback2 adCallback2 = this.callback;
        if (adCallback2 != null) {
            // Only the error's message reaches the callback, so the error code is not passed on.
            adCallback2.onAdFailed(loadAdError.getMessage());
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        NullChecks.checkParameter(ad, "ad");
        super.onAdLoaded(ad);
        AdManager.AdCallback2 adCallback2 = this.callback;
        if (adCallback2 != null) {
            // The callback receives the ad before the manager stores it, so isLoaded still returns
            // false while onAdLoaded runs.
            adCallback2.onAdLoaded(ad);
        }
        ad.setOnPaidEventListener(new AdPaidEventListener());
        this.adManager.interstitialAd = ad;
    }
}
