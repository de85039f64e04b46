// Stand-in for AppLovin's internal class com.applovin.impl.mediation.debugger.ui.testmode.a (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.debugger.ui.testmode;

public class a {
    public static void b(com.applovin.impl.mediation.debugger.ui.testmode.a p0, android.view.View p1) {
    }
    public static void d(com.applovin.impl.mediation.debugger.ui.testmode.a p0, android.view.View p1) {
    }
    public static void c(com.applovin.impl.mediation.debugger.ui.testmode.a p0, android.view.View p1) {
    }
}
