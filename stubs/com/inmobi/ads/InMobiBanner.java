// Stand-in for InMobi's internal class com.inmobi.ads.InMobiBanner (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads;

public class InMobiBanner {
    public static void a(com.inmobi.ads.InMobiBanner p0, kotlin.jvm.functions.Function0 p1) {
    }
}
