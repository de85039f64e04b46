// Stand-in for InMobi's internal class com.inmobi.media.v7 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class v7 {
    public static void a(com.inmobi.media.v7 p0, com.inmobi.media.j7 p1, android.view.View p2) {
    }
    public static void a(java.lang.ref.WeakReference p0) {
    }
}
