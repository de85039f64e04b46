// Stand-in for AppLovin's ExoPlayer copy's class com.applovin.exoplayer2.l.w (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.l;

public class w {
    public static class b {
    }

    public static void a(w p0, b p1) {
    }
}
