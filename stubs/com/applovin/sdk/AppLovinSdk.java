package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK (MAX mediation), whose servers can't be reached here: it starts
 * at once and serves no ads (see com.applovin.mediation.ads).
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        if (listener != null) {
            listener.onSdkInitialized(null);
        }
    }

    /** Called once the SDK has started; no configuration comes from the server here. */
    public interface SdkInitializationListener {
        void onSdkInitialized(Object configuration);
    }
}
