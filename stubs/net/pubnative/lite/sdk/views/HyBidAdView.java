// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.views.HyBidAdView (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.views;

public class HyBidAdView {
    public static void a(net.pubnative.lite.sdk.views.HyBidAdView p0) {
    }
}
