/*
 * Adapts the Google Mobile Ads full-screen content callback to an app callback: each of the five
 * overridden events first runs the superclass handler and then calls the matching method on the
 * wrapped callback. Events that are not overridden keep the superclass behavior and are not
 * forwarded.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallbackAdapter extends FullScreenContentCallback {
    /**
     * Must be non-null, since every forwarded event calls it directly.
     */
    public final AdManager.AdCallback2 callback;

    public FullScreenCallbackAdapter(AdManager.AdCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        callback.onAdFailedToShow();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        callback.onAdShown();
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
