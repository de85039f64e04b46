// Stand-in for Smaato's internal class com.smaato.sdk.rewarded.view.RewardedAdDelegate (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.rewarded.view;

public class RewardedAdDelegate {
    public static void p(com.smaato.sdk.rewarded.view.RewardedAdDelegate p0) {
    }
    public static void r(com.smaato.sdk.rewarded.view.RewardedAdDelegate p0) {
    }
}
