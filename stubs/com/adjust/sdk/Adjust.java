package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK, whose servers can't be reached here: sessions and
 * events are only noted in the log; no attribution or deep link ever arrives.
 */
public final class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        android.util.Log.d("Adjust", "started for " + config.appToken);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        android.util.Log.d("Adjust", "event " + event.eventToken);
    }
}
