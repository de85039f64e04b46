/*
 * Translates ad SDK listener events into the app's own callback and, when an ad is hidden, asks
 * the interstitial loader to reload for the same activity. Each event's arguments are null-checked
 * and then forwarded only if a callback was supplied, while the reload on hide runs regardless.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class AdCallbackAdapter implements MaxAdListener {
    /**
     * May be null; each handler checks it before use, so a null callback silences the events but
     * not the reload.
     */
    public final MaxAdManager.AdCallback2 callback;
    public final InterstitialLoader adCloser;
    public final Activity activity;

    public AdCallbackAdapter(FragmentActivity fragmentActivity, MaxAdManager.AdCallback2 adCallback,
                             InterstitialLoader adCloser) {
        this.callback = adCallback;
        this.adCloser = adCloser;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Intrinsics.f(maxAd, "ad");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onClicked();
        }
    }

    /**
     * Display failures and load failures both reach onFailed with the error's string form, so the
     * callback cannot tell them apart by method.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Intrinsics.f(maxAd, "ad");
        Intrinsics.f(maxError, "error");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onFailed(maxError.toString());
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        Intrinsics.f(maxAd, "ad");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onShown();
        }
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        Intrinsics.f(maxAd, "ad");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onClosed();
        }

        // Runs after onClosed, so the callback sees the close before the reload is requested;
        // adCloser must be non-null.
        adCloser.reload(activity);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Intrinsics.f(adUnitId, "adUnitId");
        Intrinsics.f(maxError, "error");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onFailed(maxError.toString());
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Intrinsics.f(maxAd, "ad");
        MaxAdManager.AdCallback2 adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onLoaded(maxAd);
        }
    }
}
