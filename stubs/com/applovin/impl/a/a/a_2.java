// Stand-in for AppLovin's internal class com.applovin.impl.a.a.a_2 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.a.a;

public class a_2 {
    public static void d(com.applovin.impl.a.a.a_2 p0) {
    }
    public static void e(com.applovin.impl.a.a.a_2 p0, android.view.View p1) {
    }
    public static void f(com.applovin.impl.a.a.a_2 p0, android.widget.FrameLayout p1, android.view.View p2, android.view.ViewTreeObserver p3, android.view.ViewTreeObserver.OnGlobalLayoutListener p4) {
    }
}
