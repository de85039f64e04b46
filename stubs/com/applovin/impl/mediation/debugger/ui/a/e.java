// Stand-in for AppLovin's internal class com.applovin.impl.mediation.debugger.ui.a.e (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.debugger.ui.a;

public class e {
    public static void a(com.applovin.impl.mediation.debugger.ui.a.e p0, android.view.View p1) {
    }
    public static void b(com.applovin.impl.mediation.debugger.ui.a.e p0, android.view.View p1) {
    }
}
