/*
 * Turns each tick of a repeating timer into a refresh of one banner, using the context given at
 * construction.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.ad.LibraryTopBannerView;

public final class BannerActionListener implements RepeatingTimer.TickListener {
    public final LibraryTopBannerView banner;
    /**
     * Kept for the listener's lifetime and passed to every refresh.
     */
    public final Context context;

    public BannerActionListener(LibraryTopBannerView libraryTopBannerView, Context context) {
        this.banner = libraryTopBannerView;
        this.context = context;
    }

    @Override // com.ixvonix.lib.RepeatingTimer.TickListener
    public final void onTick() {
        LibraryTopBannerView libraryTopBannerView = this.banner;
        Context context = this.context;
        libraryTopBannerView.refreshBanner(context);
    }
}
