// Stand-in for InMobi's internal class com.inmobi.media.j1 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class j1 {
    public static void d(com.inmobi.media.j1 p0) {
    }
}
