// Stand-in for AppLovin's internal class com.applovin.impl.sdk.utils.m (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk.utils;

public class m {
    public static void F(com.applovin.sdk.AppLovinAdDisplayListener p0, com.applovin.sdk.AppLovinAd p1) {
    }
    public static void l(boolean p0, com.applovin.mediation.MaxAdListener p1, com.applovin.mediation.MaxAd p2) {
    }
    public static void q(com.applovin.sdk.AppLovinAdDisplayListener p0, com.applovin.sdk.AppLovinAd p1) {
    }
    public static void v(boolean p0, com.applovin.mediation.MaxAdListener p1, com.applovin.mediation.MaxAd p2) {
    }
}
