// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.utils.PNBitmapDownloader (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.utils;

public class PNBitmapDownloader {
    public static void b(net.pubnative.lite.sdk.utils.PNBitmapDownloader p0, Exception p1) {
    }
}
