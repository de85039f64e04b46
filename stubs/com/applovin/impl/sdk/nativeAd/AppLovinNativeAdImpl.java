// Stand-in for AppLovin's internal class com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
}
