package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (AdMob): the events of a full-screen ad being shown. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
