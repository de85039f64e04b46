// Stand-in for AppLovin's internal class com.applovin.impl.adview.activity.b.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.adview.activity.b;

public class a {
    public static void d(com.applovin.impl.adview.n p0, Runnable p1) {
    }
    public static void g(com.applovin.impl.adview.n p0, Runnable p1) {
    }
    public static void h(com.applovin.impl.adview.activity.b.a p0, android.view.View p1) {
    }
}
