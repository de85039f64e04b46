// Stand-in for InMobi's internal class com.inmobi.media.l8 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class l8 {
    public static void C(com.inmobi.media.l8 p0) {
    }
}
