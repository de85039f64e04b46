// Stand-in for InMobi's internal class com.inmobi.ads.controllers.c (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads.controllers;

public class c {
    public static void B(com.inmobi.ads.controllers.c p0, com.inmobi.ads.AdMetaInfo p1) {
    }
}
