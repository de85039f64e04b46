package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (AdMob): hears what a shown ad earned (no ad loads here). */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
