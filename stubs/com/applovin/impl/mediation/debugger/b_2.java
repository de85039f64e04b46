// Stand-in for AppLovin's internal class com.applovin.impl.mediation.debugger.b_2 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.debugger;

public class b_2 {
    public static void d(com.applovin.impl.mediation.debugger.b_2 p0) {
    }
}
