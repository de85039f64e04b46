/*
 * Loads and caches one interstitial ad for an ad unit id, and a non-null interstitialAd is what
 * marks the manager as loaded. loadAd hands back the cached ad, or rejects a blank id, or requests
 * a new ad. In the last case InterstitialLoadCallback stores the result into interstitialAd.
 * reload calls release and then loadAd with no callback. loadAdForFragment always requests a new
 * ad, skipping those checks.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialAdManager extends BaseAdManager {
    /**
     * Written by InterstitialLoadCallback when a load succeeds, and read by isLoaded.
     */
    public InterstitialAd interstitialAd;
    public static final int DEFAULT_VALUE = 0;

    public InterstitialAdManager(String adId) {
        super(adId);
    }

    @Override
    public boolean isLoaded() {
        return this.interstitialAd != null;
    }

    @Override
    public void reload(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
        // release runs before loadAd. While interstitialAd is still set, loadAd only hands back
        // the cached ad and starts no new request.
        release();
        loadAd(activity, null);
    }

    @Override
    public void loadAd(Activity activity, AdManager.AdCallback2 callback) {
        NullChecks.checkParameter(activity, "activity");
        if (isLoaded()) {
            if (callback != null) {
                callback.onAdLoaded(this.interstitialAd);
            }
        } else if (StringExt.isBlank(this.adId)) {
            // A blank id is reported to the callback and no request is sent. Without a callback
            // the call ends silently.
            if (callback != null) {
                callback.onAdFailed("ad id is blank");
            }
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            NullChecks.checkExpression(adRequest, "Builder().build()");
            InterstitialAd.load(activity.getApplicationContext(), this.adId, adRequest, new InterstitialLoadCallback(callback, this));
        }
    }

    @Override
    public void loadAdForFragment(FragmentActivity activity, AdManager.AdCallback2 callback) {
        NullChecks.checkParameter(activity, "activity");
        AdRequest adRequest = new AdRequest.Builder().build();
        NullChecks.checkExpression(adRequest, "Builder().build()");
        // Unlike loadAd, there is no cached-ad or blank-id check here, so each call sends a new
        // request.
        InterstitialAd.load(activity.getApplicationContext(), this.adId, adRequest, new FragmentLoadCallback(activity, callback, this));
    }
}
