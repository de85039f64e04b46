// Stand-in for AppLovin's internal class com.applovin.impl.sdk.AppLovinAdServiceImpl (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk;

public class AppLovinAdServiceImpl {
    public static void a(com.applovin.impl.sdk.AppLovinAdServiceImpl p0, com.applovin.impl.adview.activity.b.a p1) {
    }
}
