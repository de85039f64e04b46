// Stand-in for Smaato's internal class com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.rewarded.viewmodel;

public class RewardedAdEventListenerNotifications {
    public static void d(com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications p0, com.smaato.sdk.core.util.fi.Consumer p1) {
    }
}
