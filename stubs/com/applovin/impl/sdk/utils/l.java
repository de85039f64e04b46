// Stand-in for AppLovin's internal class com.applovin.impl.sdk.utils.l (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.applovin.impl.sdk.utils;

public class l {
    public static void d(android.net.Uri p0, android.widget.ImageView p1) {
    }
}
