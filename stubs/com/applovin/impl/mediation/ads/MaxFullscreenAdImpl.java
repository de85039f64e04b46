// Stand-in for AppLovin's internal class com.applovin.impl.mediation.ads.MaxFullscreenAdImpl (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.ads;

public class MaxFullscreenAdImpl {
    public static void c(com.applovin.impl.mediation.ads.MaxFullscreenAdImpl p0, String p1) {
    }
    public static void j(com.applovin.impl.mediation.ads.MaxFullscreenAdImpl p0) {
    }
}
