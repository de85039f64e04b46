// Stand-in for AppLovin's internal class com.applovin.exoplayer2.e.g.g (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.e.g;

public class g {
    public static com.applovin.exoplayer2.e.h_2[] a() {
        return null;
    }
}
