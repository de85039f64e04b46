// Stand-in for Chartboost's internal class com.chartboost.sdk.impl.o1 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.chartboost.sdk.impl;

public class o1 {
    public static void a(com.chartboost.sdk.callbacks.BannerCallback p0, com.chartboost.sdk.ads.Banner p1) {
    }
}
