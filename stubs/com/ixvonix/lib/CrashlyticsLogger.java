// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (CrashlyticsLogger): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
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
