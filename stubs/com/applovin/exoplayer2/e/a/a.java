// Stand-in for AppLovin's internal class com.applovin.exoplayer2.e.a.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.e.a;

public class a {
    public static com.applovin.exoplayer2.e.h_2[] a() {
        return null;
    }
}
