// Stand-in for InMobi's internal class com.inmobi.media.p4 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class p4 {
    public static void a(com.inmobi.media.p4 p0, android.view.View p1) {
    }
}
