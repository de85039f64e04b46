package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's start configuration (see Adjust). */
public class AdjustConfig {
    final String appToken;
    OnAttributionChangedListener attributionListener;
    OnDeeplinkResponseListener deeplinkListener;

    /**
     * Context and environment are ignored, unlike Adjust's AdjustConfig, which keeps both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        this.deeplinkListener = listener;
    }
}
