// Stand-in for AppLovin's internal class com.applovin.impl.sdk.nativeAd.e (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk.nativeAd;

public class e {
    public static void a(e p0, AppLovinNativeAdImpl p1) {
    }
}
