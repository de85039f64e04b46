// Stand-in for Amazon Publisher Services's internal class com.amazon.device.ads.DTBAdMRAIDBannerController (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.amazon.device.ads;

public class DTBAdMRAIDBannerController {
    public static void g(com.amazon.device.ads.DTBAdMRAIDBannerController p0, android.view.View p1) {
    }
    public static void n(com.amazon.device.ads.DTBAdMRAIDBannerController p0) {
    }
}
