// Stand-in for Chartboost's internal class com.chartboost.sdk.impl.d (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.chartboost.sdk.impl;

public class d {
    public static void a(com.chartboost.sdk.ads.Ad p0, com.chartboost.sdk.callbacks.AdCallback p1, String p2, com.chartboost.sdk.events.ShowError p3, com.chartboost.sdk.impl.d p4) {
    }
}
