/*
 * Turns an MRAID banner view's events into calls on BidMachine's UnifiedBannerAdCallback. Load,
 * show, show failure and browser-open clicks are forwarded, and errors pass through
 * IabUtils.mapError first. Close, expand and video-play events are dropped.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import io.bidmachine.unified.UnifiedBannerAdCallback;
import io.bidmachine.utils.IabUtils;

public final class BannerAdEventAdapter implements BannerAdListener {
    /**
     * Set once by the constructor, and every forwarded event goes to it.
     */
    @NonNull
    private final UnifiedBannerAdCallback callback;

    @Override
    public void onClose(@NonNull MraidView mraidView) {
    }

    @Override
    public void onExpand(@NonNull MraidView mraidView) {
    }

    @Override
    public void onPlayVideo(@NonNull MraidView mraidView, @NonNull String url) {
    }

    public BannerAdEventAdapter(@NonNull UnifiedBannerAdCallback unifiedBannerAdCallback) {
        this.callback = unifiedBannerAdCallback;
    }

    @Override
    public void onLoaded(@NonNull MraidView mraidView) {
        this.callback.onAdLoaded(mraidView);
    }

    @Override
    public void onLoadFailed(@NonNull MraidView mraidView, @NonNull ErrorResult errorResult) {
        // Error code 6 is reported as expiry instead of a load failure, so it never goes through
        // mapError.
        if (errorResult.code == 6) {
            this.callback.onAdExpired();
        } else {
            this.callback.onAdLoadFailed(IabUtils.mapError(errorResult));
        }
    }

    @Override
    public void onShown(@NonNull MraidView mraidView) {
        this.callback.onAdShown();
    }

    @Override
    public void onShowFailed(@NonNull MraidView mraidView, @NonNull ErrorResult errorResult) {
        this.callback.onAdShowFailed(IabUtils.mapError(errorResult));
    }

    @Override
    public void onOpenBrowser(@NonNull MraidView mraidView, @NonNull String url, @NonNull final IabClickCallback iabClickCallback) {
        // The click is reported before the URL is opened, and the Runnable given to UrlOpener then
        // calls a() on the click callback.
        this.callback.onAdClicked();
        UrlOpener.openUrl(mraidView.getContext(), url, new Runnable() {
            @Override
            public void run() {
                iabClickCallback.a();
            }
        });
    }
}
