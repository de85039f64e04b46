// Stand-in for ironSource's logger (com.ironsource.mediationsdk), part of an ad SDK that is not
// rebuilt here: each channel writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API, INTERNAL;

    public void verbose(String message) {
        Log.v("IronLog", name() + ": " + message);
    }

    public void error(String message) {
        Log.e("IronLog", name() + ": " + message);
    }
}
