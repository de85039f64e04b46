// Stand-in for AppLovin's internal class com.applovin.exoplayer2.ac (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.exoplayer2;

public class ac {
    public static com.applovin.exoplayer2.g_2 a(android.os.Bundle p0) {
        return null;
    }
}
