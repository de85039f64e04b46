// Stand-in for Vungle's internal class com.vungle.ads.BaseFullscreenAd$play$1 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads;

public class BaseFullscreenAd$play$1 {
    public static void d(com.vungle.ads.BaseFullscreenAd p0) {
    }
    public static void f(com.vungle.ads.BaseFullscreenAd p0) {
    }
}
