package com.google.android.gms.ads.nativead;

/** Stand-in for Google Mobile Ads (AdMob): a native ad (none is ever loaded here). */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract void destroy();

    /** A native ad's image. */
    public abstract static class Image {
        public abstract android.net.Uri getUri();
    }
}
