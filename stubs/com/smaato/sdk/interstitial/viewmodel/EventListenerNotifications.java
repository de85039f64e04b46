// Stand-in for Smaato's internal class com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.interstitial.viewmodel;

public class EventListenerNotifications {
    public static void l(com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications p0, com.smaato.sdk.interstitial.InterstitialRequestError p1) {
    }
}
