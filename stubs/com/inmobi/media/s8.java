// Stand-in for InMobi's internal class com.inmobi.media.s8 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class s8 {
    public static void a(com.inmobi.media.i8 p0, com.inmobi.media.j8 p1) {
    }
}
