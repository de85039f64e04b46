// Stand-in for AppLovin's internal class com.applovin.exoplayer2.g_2 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2;

public class g_2 {
    public interface a {
        g_2 fromBundle(android.os.Bundle bundle);
    }
}
