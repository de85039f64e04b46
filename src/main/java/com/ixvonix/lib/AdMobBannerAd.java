/*
 * Places a Google AdMob banner into a given RelativeLayout as a ScarAdLoader subclass. The
 * constructor builds the AdView and a ScarBannerAdListener made from the handler and this loader.
 * loadAd then attaches the view, applies the size, ad unit id and listener, and starts the
 * request.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class AdMobBannerAd extends ScarAdLoader<AdView> {

    public RelativeLayout container;
    public int adWidth, adHeight;
    public AdView adView;


    public AdMobBannerAd(Context c, RelativeLayout layout,
                         AdMetadata settings,
                         AdLoadCallback callback,
                         int adWidth,
                         int adHeight,
                         AdLoadParams params,
                         ScarBannerAdHandler scarBannerAdHandler) {
        super(c, callback, settings, params);
        container = layout;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        adView = new AdView(context);
        scarAdListener = new ScarBannerAdListener(scarBannerAdHandler, this);
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        // With no container or AdView, the request is dropped silently and no listener callback
        // fires.
        if (container != null && adView != null) {
            container.addView(adView);
            adView.setAdSize(new AdSize(adWidth, adHeight));
            adView.setAdUnitId(adMetadata.adUnitId);
            // The cast depends on the constructor having set scarAdListener to a
            // ScarBannerAdListener.
            ScarBannerAdListener listener = (ScarBannerAdListener) scarAdListener;
            adView.setAdListener(listener.adListener);
            adView.loadAd(adRequest);
        }
    }
}
