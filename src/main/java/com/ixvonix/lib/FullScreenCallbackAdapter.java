package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards each AdMob full-screen event to the single AdCallback2, calling super first in every
 * case.
 */
public final class FullScreenCallbackAdapter extends FullScreenContentCallback {
    public final AdMobAdManager.AdCallback2 callback;

    public FullScreenCallbackAdapter(AdMobAdManager.AdCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Only the error message reaches the callback; the error code and domain are dropped.
        callback.onAdFailedToShow(adError.getMessage());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        callback.onAdShowed();
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        callback.onAdImpression();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        callback.onAdDismissed();
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        callback.onAdClicked();
    }

}
