// Stand-in for AppLovin's internal class com.applovin.exoplayer2.ax (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2;

public class ax {
    public static com.applovin.exoplayer2.g_2 b(android.os.Bundle p0) {
        return null;
    }
}
