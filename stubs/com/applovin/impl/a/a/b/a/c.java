// Stand-in for AppLovin's internal class com.applovin.impl.a.a.b.a.c (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.a.a.b.a;

public class c {
    public static void a(com.applovin.impl.a.a.b.a.c p0, android.view.View p1) {
    }
}
