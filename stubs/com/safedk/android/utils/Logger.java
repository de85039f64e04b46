// Stand-in for SafeDK's logger (com.safedk.android), an ad-safety SDK that is not served: it
// writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
