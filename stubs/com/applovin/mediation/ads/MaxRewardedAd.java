package com.applovin.mediation.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin MAX's rewarded ad, one per ad unit (see MaxFullscreenAd: nothing loads). */
public final class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }
}
