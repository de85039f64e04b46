// Stand-in for AppLovin's internal class com.applovin.impl.mediation.d.e (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.mediation.d;

public class e {
    public static void l(com.applovin.impl.mediation.d.e p0) {
    }
}
