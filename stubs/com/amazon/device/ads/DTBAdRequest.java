// Stand-in for Amazon Publisher Services's internal class com.amazon.device.ads.DTBAdRequest (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.amazon.device.ads;

public class DTBAdRequest {
    public static void c(com.amazon.device.ads.DTBAdRequest p0) {
    }
}
