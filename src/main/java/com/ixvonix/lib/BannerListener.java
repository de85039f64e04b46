/*
 * Relays a banner view's events to an optional callback and keeps the shared BannerCache map of
 * loaded banners, keyed by ad unit id, in step with them. A load stores the view in the map, while
 * a load failure or an expired banner first reports a message to the callback and then destroys
 * and removes whatever banner the map holds for that ad unit.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

import java.util.concurrent.ConcurrentHashMap;

public final class BannerListener implements BannerView.EventListener {

    /**
     * May be null; each handler checks it before calling, and the cache updates run either way.
     */
    public final AdManager.AdCallback2 callback;
    public final String adUnitId;

    public BannerListener(ForwardingLogger onPaidEventListener, String adUnitId) {
        this.adUnitId = adUnitId;
        this.callback = onPaidEventListener;
    }

    @Override
    public final void onAdClicked(@NonNull BannerView bannerView) {
        AdManager.AdCallback2 cb;

        cb = this.callback;
        if (cb != null) {
            cb.onClicked();
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError error) {
        AdManager.AdCallback2 cb;
        StringBuilder errorMsg;
        ConcurrentHashMap banners;

        cb = this.callback;
        if (cb != null) {
            errorMsg = new StringBuilder();
            errorMsg.append(this.adUnitId);
            errorMsg.append(" ");
            // The message is the ad unit id, a space and the error's string form.
            errorMsg.append(error);
            cb.onFailed(errorMsg.toString());
        }

        banners = BannerCache.banners;
        BannerView destroyBanner;
        // The banner destroyed is the map's entry for this ad unit, which may be a different view
        // from the one passed in.
        destroyBanner = (BannerView) banners.get(this.adUnitId);
        if (destroyBanner != null) {
            destroyBanner.destroy();
        }
        banners.remove(this.adUnitId);
    }

    @Override
    public final void onAdImpression(@NonNull BannerView bannerView) {
        AdManager.AdCallback2 cb;

        cb = this.callback;
        if (cb != null) {
            cb.onImpression();
        }
    }

    @Override
    public final void onAdLoaded(@NonNull BannerView bannerView) {
        ConcurrentHashMap banners;

        banners = BannerCache.banners;
        // Replaces any earlier entry stored under this ad unit id.
        banners.put(this.adUnitId, bannerView);

        AdManager.AdCallback2 cb;

        cb = this.callback;
        if (cb != null) {
            cb.onLoaded(bannerView);
        }
    }

    @Override
    public final void onAdTTLExpired(@NonNull BannerView bannerView) {
        AdManager.AdCallback2 cb;
        StringBuilder errorMsg;
        ConcurrentHashMap banners;

        cb = this.callback;
        if (cb != null) {
            errorMsg = new StringBuilder();
            errorMsg.append(this.adUnitId);
            // Expiry goes through onFailed as the ad unit id followed by onAdTTLExpired.
            errorMsg.append(" onAdTTLExpired");
            cb.onFailed(errorMsg.toString());
        }

        banners = BannerCache.banners;
        BannerView destroyBanner;
        destroyBanner = (BannerView) banners.get(this.adUnitId);
        if (destroyBanner != null) {
            destroyBanner.destroy();
        }
        banners.remove(this.adUnitId);
    }
}
