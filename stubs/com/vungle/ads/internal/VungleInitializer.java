// Stand-in for Vungle's internal class com.vungle.ads.internal.VungleInitializer (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads.internal;

public class VungleInitializer {
    public static void d(android.content.Context p0, String p1, com.vungle.ads.internal.VungleInitializer p2, com.vungle.ads.InitializationListener p3, kotlin.Lazy p4) {
    }
}
