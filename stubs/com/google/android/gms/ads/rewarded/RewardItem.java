package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads (AdMob): a rewarded ad's reward. */
public interface RewardItem {
    int getAmount();

    String getType();
}
