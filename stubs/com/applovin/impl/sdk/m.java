// Stand-in for AppLovin's internal class com.applovin.impl.sdk.m (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk;

public class m {
    public static void b(com.applovin.impl.sdk.m p0, android.app.Activity p1) {
    }
}
