// Stand-in for ironSource's internal class com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    public static void c(com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd p0, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo p1) {
    }
}
