/*
 * Keeps one banner view behind a final reference, so it can be handed around as a single object.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.unity3d.services.banners.BannerView;

public final class BannerHolder {
    public final BannerView banner;

    public BannerHolder(@NonNull BannerView bannerView) {
        this.banner = bannerView;
    }
}
