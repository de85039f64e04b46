// Stand-in for Chartboost's internal class com.chartboost.sdk.impl.m9 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.chartboost.sdk.impl;

public class m9 {
    public static void b(com.chartboost.sdk.callbacks.RewardedCallback p0, com.chartboost.sdk.ads.Rewarded p1) {
    }
    public static void c(com.chartboost.sdk.callbacks.RewardedCallback p0, com.chartboost.sdk.ads.Rewarded p1) {
    }
}
