package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for Google Mobile Ads (AdMob): the result of a rewarded ad load. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
