/*
 * Wraps a Google Mobile Ads banner for the SCAR path. The constructor creates the AdView and a
 * banner listener. loadAd then attaches the view to the container, sizes it, sets the unit id and
 * listener, and loads.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class ScarBannerAdWrapper extends ScarAdBase<AdView> {
    public RelativeLayout container;
    public int height;
    public AdView mAdView;
    public int width;

    public ScarBannerAdWrapper(Context context, QueryInfo queryInfo, RelativeLayout relativeLayout, ScarAdMetadata adMetadata, int width, int height, AdErrorHandler errorHandler, ScarBannerAdHandler scarBannerAdHandler) {
        super(context, adMetadata, queryInfo, errorHandler);
        this.container = relativeLayout;
        this.width = width;
        this.height = height;
        this.mAdView = new AdView(this.context);
        this.scarAdListener = new ScarBannerAdListener(scarBannerAdHandler, this);
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        RelativeLayout relativeLayout = this.container;
        // With no container or view, the request is dropped and no listener callback fires.
        if (relativeLayout == null || this.mAdView == null) {
            return;
        }
        // The view is added to the container before loading; width and height become the AdSize,
        // for example 320 by 50.
        relativeLayout.addView(this.mAdView);
        this.mAdView.setAdSize(new AdSize(this.width, this.height));
        this.mAdView.setAdUnitId(this.scarAdMetadata.adUnitId);
        // The cast depends on the constructor having set scarAdListener to a ScarBannerAdListener.
        this.mAdView.setAdListener(((ScarBannerAdListener) this.scarAdListener).adListener);
        this.mAdView.loadAd(adRequest);
    }
}
