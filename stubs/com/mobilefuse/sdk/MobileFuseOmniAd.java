// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.MobileFuseOmniAd (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.mobilefuse.sdk;

public class MobileFuseOmniAd {
    public static void h(com.mobilefuse.sdk.MobileFuseOmniAd p0, com.mobilefuse.sdk.MobileFuseOmniAd.Position p1) {
    }
    public static void i(com.mobilefuse.sdk.MobileFuseOmniAd p0, com.mobilefuse.sdk.MobileFuseOmniAd.Position p1) {
    }
    public static class Position {
    }
}
