// Stand-in for InMobi's internal class com.inmobi.ads.controllers.e (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.ads.controllers;

public class e {
    public static void l(com.inmobi.ads.controllers.e p0, com.inmobi.ads.InMobiAdRequestStatus p1) {
    }
    public static void p(com.inmobi.ads.controllers.e p0) {
    }
    public static void w(com.inmobi.ads.controllers.e p0) {
    }
}
