// Stand-in for AppLovin's internal class com.applovin.impl.mediation.ads.MaxAdViewImpl (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    public static void j(com.applovin.impl.mediation.ads.MaxAdViewImpl p0, com.applovin.impl.mediation.b.b p1) {
    }
}
