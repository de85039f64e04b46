/*
 * Loads native ads for AdManager. preload and showAd both just forward to manager.loadNativeAd.
 * load builds its own AdMob AdLoader and stores the ad it gets in manager.nativeAds under its unit
 * id. The synchronized loading set holds the unit ids whose request is still in flight.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads AdMob native ads into the controller's cache, one load at a time per ad unit.
 */
public final class NativeAdLoader {
    public final AdManager manager;
    private final java.util.Set<String> loading = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    public NativeAdLoader(AdManager manager) {
        this.manager = manager;
    }

    public void preload(Context context, String adId, boolean force) {
        manager.loadNativeAd(context, adId, force);
    }

    public void showAd(Context context, String adId, boolean force) {
        preload(context, adId, force);
    }

    public void load(Context context, String adId, AdLoadResult result) {
        // add returns false when the id is already in the set, so a repeated call returns without
        // any callback; an empty or null id also returns at once.
        if (TextUtils.isEmpty(adId) || !loading.add(adId)) {
            return;
        }
        // Uses the application context, so the request does not hold on to the caller's Activity.
        new com.google.android.gms.ads.AdLoader.Builder(context.getApplicationContext(), adId)
                .forNativeAd(ad -> {
                    // Removed on success and on failure alike, so the same unit can be requested
                    // again later.
                    loading.remove(adId);
                    manager.nativeAds.put(adId, ad);
                    if (result != null) result.onAdLoaded(ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading.remove(adId);
                        if (result != null) result.onError(error.getMessage());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
