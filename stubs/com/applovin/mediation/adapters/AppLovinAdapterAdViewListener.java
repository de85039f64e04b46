// Stand-in for AppLovin's internal class com.applovin.mediation.adapters.AppLovinAdapterAdViewListener (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.mediation.adapters;

public class AppLovinAdapterAdViewListener {
    public static void a(com.applovin.mediation.adapters.AppLovinAdapterAdViewListener p0, com.applovin.sdk.AppLovinAd p1) {
    }
}
