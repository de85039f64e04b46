// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.vast.VastAdRenderer (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.mobilefuse.sdk.vast;

public class VastAdRenderer {
    public static void f(com.mobilefuse.sdk.vast.VastAdRenderer p0, java.util.List p1) {
    }
}
