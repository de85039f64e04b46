// Stand-in for AppLovin's internal class com.applovin.impl.sdk.a.f (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk.a;

public class f {
    public static void a(com.applovin.impl.sdk.a.f p0) {
    }
}
