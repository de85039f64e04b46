// Stand-in for AppLovin MAX's Google mediation adapter (com.applovin.mediation.adapters), part of an
// ad SDK that is not rebuilt here: only its log call, which writes to the Android log.
package com.applovin.mediation.adapters;

import android.util.Log;

public class GoogleMediationAdapter {
    public void log(String message) {
        Log.d("GoogleMediationAdapter", message);
    }
}
