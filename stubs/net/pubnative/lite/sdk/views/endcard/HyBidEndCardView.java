// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.views.endcard.HyBidEndCardView (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.views.endcard;

public class HyBidEndCardView {
    public static void b(net.pubnative.lite.sdk.views.endcard.HyBidEndCardView p0, android.view.View p1) {
    }
}
