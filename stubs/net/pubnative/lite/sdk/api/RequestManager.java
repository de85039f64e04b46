// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.api.RequestManager (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.api;

public class RequestManager {
    public static void a(net.pubnative.lite.sdk.api.RequestManager p0, net.pubnative.lite.sdk.models.AdRequest p1) {
    }
}
