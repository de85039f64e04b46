// Stand-in for Firebase Crashlytics (its logger), renamed into this package (CrashlyticsLogger) by the recovered build:
// only the members that the app's merged dispatchers call. Crash reports go nowhere here; the log lines go to the log.
package com.ixvonix.lib;

public final class CrashlyticsLogger {
    public static final CrashlyticsLogger DEFAULT = new CrashlyticsLogger();

    public void logDebug(String message) {
        android.util.Log.d("FirebaseCrashlytics", message);
    }

    public void logWarning(String message, Throwable error) {
        android.util.Log.w("FirebaseCrashlytics", message, error);
    }
}
