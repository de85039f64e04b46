// Stand-in for PubNative HyBid's class net.pubnative.lite.sdk.location.HyBidLocationManager (the SDK is not served):
// only the members that the app's merged dispatchers call. HyBid never asks for the location here.
package net.pubnative.lite.sdk.location;

public class HyBidLocationManager {
    public void stopLocationUpdates() {
    }
}
