// Stand-in for AppLovin's internal class com.applovin.impl.sdk.n (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk;

public class n {
    public static void e(com.applovin.impl.sdk.n p0) {
    }
}
