// Stand-in for ironSource's internal class com.ironsource.sdk.nativeAd.f (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.sdk.nativeAd;

public class f {
    public static void b(com.ironsource.sdk.nativeAd.f p0, com.ironsource.sdk.nativeAd.f.b p1, android.view.View p2) {
    }
    public static class b {
    }
}
