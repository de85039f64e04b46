// Stand-in for AppLovin's internal class com.applovin.exoplayer2.a.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.a;

public class a {
    public static void S(com.applovin.exoplayer2.a.b.a p0, com.applovin.exoplayer2.c.e p1, com.applovin.exoplayer2.a.b p2) {
    }
    public static void c(com.applovin.exoplayer2.a.b.a p0, String p1, com.applovin.exoplayer2.a.b p2) {
    }
    public static void o(com.applovin.exoplayer2.a.a p0) {
    }
    public static void r(com.applovin.exoplayer2.a.b.a p0, com.applovin.exoplayer2.a.b p1) {
    }
    public static void v(com.applovin.exoplayer2.a.b.a p0, com.applovin.exoplayer2.an.a p1, com.applovin.exoplayer2.a.b p2) {
    }
}
