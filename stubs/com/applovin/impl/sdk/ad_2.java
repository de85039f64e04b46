// Stand-in for AppLovin's internal class com.applovin.impl.sdk.ad_2 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk;

public class ad_2 {
    public static void b(com.applovin.impl.sdk.ad_2 p0, java.lang.ref.WeakReference p1) {
    }
}
