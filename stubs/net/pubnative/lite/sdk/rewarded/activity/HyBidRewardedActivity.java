// Stand-in for PubNative HyBid's internal class net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package net.pubnative.lite.sdk.rewarded.activity;

public class HyBidRewardedActivity {
    public void dismiss() {
    }
}
