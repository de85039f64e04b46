// Stand-in for PubNative HyBid's info-icon action (net.pubnative.lite.sdk.models.ContentInfoIconAction):
// only the type the app's merged click listeners pass to Ad's click handlers. No HyBid ad loads here.
package net.pubnative.lite.sdk.models;

public enum ContentInfoIconAction {
    EXPAND,
    OPEN
}
