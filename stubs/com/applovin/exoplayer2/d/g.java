// Stand-in for AppLovin's internal class com.applovin.exoplayer2.d.g (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.d;

public class g {
    public static class a {
        public static void f(com.applovin.exoplayer2.d.g.a p0, com.applovin.exoplayer2.d.g p1) {
        }
    }
}
