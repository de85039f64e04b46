// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.models.AdRequestFactory (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package net.pubnative.lite.sdk.models;

public class AdRequestFactory {
    public interface Callback {
        void onRequestCreated(AdRequest adRequest);
    }
}
