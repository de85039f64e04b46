package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for AppLovin MAX's interstitial (see MaxFullscreenAd: nothing loads). */
public final class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
