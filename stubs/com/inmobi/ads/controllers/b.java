// Stand-in for InMobi's internal class com.inmobi.ads.controllers.b (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads.controllers;

public class b {
    public static void b(com.inmobi.ads.controllers.b p0, com.inmobi.ads.AdMetaInfo p1) {
    }
}
