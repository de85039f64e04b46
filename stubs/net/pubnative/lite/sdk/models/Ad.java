// Stand-in for PubNative HyBid's ad model (net.pubnative.lite.sdk.models.Ad): only the static
// click handler of its info icon, which the app's merged click listener calls. No HyBid ad loads
// here, so there is no info page to open and the click does nothing.
package net.pubnative.lite.sdk.models;

import android.view.View;

import net.pubnative.lite.sdk.views.PNAPIContentInfoView;

public class Ad {
    public static void a(PNAPIContentInfoView infoView, View clicked) {
    }

    public static void b(PNAPIContentInfoView infoView, ContentInfoIconAction action, View clicked) {
    }

    public static void d(PNAPIContentInfoView infoView, ContentInfoIconAction action, View clicked) {
    }
}
