// Stand-in for InMobi's internal class com.inmobi.media.b0 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class b0 {
    public static void a(com.ixvonix.lib.InMobiTask p0) {
    }
}
