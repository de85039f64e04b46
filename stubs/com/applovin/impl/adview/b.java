// Stand-in for AppLovin's internal class com.applovin.impl.adview.b (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.adview;

public class b {
    public static void m(com.applovin.impl.adview.b p0, android.view.MotionEvent p1) {
    }
    public static void s(com.applovin.impl.adview.b p0) {
    }
}
