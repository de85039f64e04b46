// Stand-in for the Smaato SDK's banner view (com.smaato.sdk:smaato-sdk-banner), part of an ad SDK
// that is not rebuilt here: an empty view that never shows an ad.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
