// Stand-in for Vungle's internal class com.vungle.ads.BannerAd$adPlayCallback$1 (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads;

public class BannerAd$adPlayCallback$1 {
    public static void f(com.vungle.ads.BannerAd p0) {
    }
    public static void e(com.vungle.ads.BannerAd p0) {
    }
}
