/*
 * Waits for the ad SDK to finish initialising before creating and loading an interstitial for the
 * renderer. On success it builds the interstitial from the stored context, placement id and
 * config, registers the renderer as its listener and loads it with the ad markup. On failure it
 * logs the error and forwards it to the renderer's load callback.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.vungle.VungleInitializer;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.AdConfig;
import com.vungle.ads.InterstitialAd;

public final class VungleInterstitialListener implements VungleInitializer.VungleInitializationListener {
    public final Context context;

    public final AdConfig adConfig;

    public final VungleInterstitialRenderer renderer;

    public final String placementId;

    public final String adMarkup;

    @Override
    public final void onInitializeError(AdError adError) {
        Log.w(VungleMediationAdapter.TAG, adError.toString());
        // The load callback is told of the failure, so the renderer's caller learns of it even
        // though no ad was created.
        this.renderer.loadCallback.onFailure(adError);
    }

    @Override
    public final void onInitializeSuccess() {
        this.renderer.interstitialAd = new InterstitialAd(context, placementId, adConfig);
        VungleInterstitialRenderer renderer = this.renderer;
        // The renderer is registered as the listener before load is called, so events from that
        // load are delivered to it.
        renderer.interstitialAd.setAdListener(renderer);
        this.renderer.interstitialAd.load(adMarkup);
    }

    public VungleInterstitialListener(VungleInterstitialRenderer renderer, Context context, String placementId, AdConfig adConfig, String adMarkup) {
        super();
        this.renderer = renderer;
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.adMarkup = adMarkup;
    }
}
