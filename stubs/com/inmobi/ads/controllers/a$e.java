// Stand-in for InMobi's internal class com.inmobi.ads.controllers.a$e (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads.controllers;

public class a$e {
    public static void a(com.inmobi.media.p7 p0, com.inmobi.ads.controllers.a p1) {
    }
}
