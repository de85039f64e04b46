// Stand-in for AppLovin's internal class com.applovin.impl.adview.activity.b.b (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.adview.activity.b;

public class b {
    public static void o(com.applovin.impl.adview.activity.b.b p0) {
    }
}
