// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.viewability.ViewabilityManager (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.viewability;

public class ViewabilityManager {
    public static void a(net.pubnative.lite.sdk.viewability.ViewabilityManager p0, android.app.Application p1) {
    }
}
