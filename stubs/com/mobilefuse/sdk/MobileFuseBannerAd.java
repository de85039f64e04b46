// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.MobileFuseBannerAd (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.mobilefuse.sdk;

public class MobileFuseBannerAd {
    public static void b(com.mobilefuse.sdk.MobileFuseBannerAd p0) {
    }
}
