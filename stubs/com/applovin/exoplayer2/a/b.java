// Stand-in for AppLovin's internal class com.applovin.exoplayer2.a.b (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2.a;

public class b {
    public static class a {
    }
}
