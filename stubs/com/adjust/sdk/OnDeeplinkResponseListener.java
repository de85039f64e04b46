package com.adjust.sdk;

import android.net.Uri;

/** Stand-in for Adjust's deferred deep link callback (see Adjust). */
public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
