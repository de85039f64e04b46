/*
 * Callbacks a banner ad host receives about one MraidView: load success or failure, show success
 * or failure, expand and close, and requests to open a browser URL or play a video.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public interface BannerAdListener
{

    void onClose(@NonNull MraidView mraidView);

    void onExpand(@NonNull MraidView mraidView);

    void onLoadFailed(@NonNull MraidView mraidView, @NonNull ErrorResult errorResult);

    void onLoaded(@NonNull MraidView mraidView);

    void onOpenBrowser(@NonNull MraidView mraidView, @NonNull String s, @NonNull BrowserCallback browserParamsCallback);

    void onPlayVideo(@NonNull MraidView mraidView, @NonNull String s);

    void onShowFailed(@NonNull MraidView mraidView, @NonNull ErrorResult errorResult);

    void onShown(@NonNull MraidView mraidView);
}
