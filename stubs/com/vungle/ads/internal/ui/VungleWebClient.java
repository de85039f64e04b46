// Stand-in for Vungle's internal class com.vungle.ads.internal.ui.VungleWebClient (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads.internal.ui;

public class VungleWebClient {
    public static void b(com.vungle.ads.internal.ui.VungleWebClient p0, android.webkit.WebView p1) {
    }
}
