// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (AnalyticsBridge): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public interface AnalyticsBridge {
    /** Registers a listener of analytics events under an origin; null when refused. */
    RegistrationHandle register(String origin, Object listener);
}
