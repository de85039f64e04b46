// Stand-in for PubNative HyBid's ad-info icon view (net.pubnative.lite.sdk.views), whose SDK is not
// served: a plain view; no ad is ever shown, so it shows no info.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

public class PNAPIContentInfoView extends FrameLayout {
    public PNAPIContentInfoView(Context context) {
        super(context);
    }
}
