// Stand-in for InMobi's internal class com.inmobi.ads.controllers.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads.controllers;

public class a {
    public static void a(android.content.Context p0, com.inmobi.ads.controllers.a p1) {
    }
    public static void a(com.inmobi.ads.controllers.a p0, com.inmobi.media.sb p1) {
    }
    public static void b(com.inmobi.ads.controllers.a p0, com.inmobi.media.la p1) {
    }
    public static class f {
        public static void b(com.inmobi.ads.controllers.a p0) {
        }
    }
}
