// Stand-in for Amazon Publisher Services's internal class com.amazon.device.ads.DTBAdMRAIDController (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.amazon.device.ads;

public class DTBAdMRAIDController {
    public static void a(com.amazon.device.ads.DTBAdMRAIDController p0) {
    }
}
