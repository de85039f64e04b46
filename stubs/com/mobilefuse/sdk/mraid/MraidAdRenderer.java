// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.mraid.MraidAdRenderer (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.mobilefuse.sdk.mraid;

public class MraidAdRenderer {
    public static void a(com.mobilefuse.sdk.mraid.MraidAdRenderer p0) {
    }
    public static void g(com.mobilefuse.sdk.mraid.MraidAdRenderer p0, android.view.View p1) {
    }
}
