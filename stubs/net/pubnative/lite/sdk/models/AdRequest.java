// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.models.AdRequest (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package net.pubnative.lite.sdk.models;

public class AdRequest {
}
