package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for the Amazon Publisher Services ad SDK, whose servers can't be reached here: it
 * keeps the settings the app makes and serves no bids.
 */
public final class AdRegistration {
    private static AdRegistration instance;
    private static DTBAdNetworkInfo networkInfo;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.DFP;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        networkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
