package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

/**
 * Stand-in for the PubMatic OpenWrap ad SDK, whose servers can't be reached here: it keeps the
 * app's store details and serves no ads.
 */
public final class OpenWrapSDK {
    private static POBApplicationInfo applicationInfo;

    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
