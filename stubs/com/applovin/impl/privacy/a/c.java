// Stand-in for AppLovin's internal class com.applovin.impl.privacy.a.c (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.privacy.a;

public class c {
    public static void d(com.applovin.impl.privacy.a.c p0, com.applovin.impl.privacy.a.a p1) {
    }
    public static void h(com.applovin.impl.privacy.a.c p0, android.app.Activity p1) {
    }
    public interface a {
        void onFlowCompleted(com.applovin.impl.privacy.a.a purpose);
    }
}
