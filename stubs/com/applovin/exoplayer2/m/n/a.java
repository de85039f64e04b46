// Stand-in for AppLovin's internal class com.applovin.exoplayer2.m.n.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.m.n;

public class a {
    public static void d(com.applovin.exoplayer2.m.n.a p0, Exception p1) {
    }
    public static void j(com.applovin.exoplayer2.m.n.a p0, com.applovin.exoplayer2.m.o p1) {
    }
}
