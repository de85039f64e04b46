// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (OriginEventLogger): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class OriginEventLogger {
    public final AnalyticsBridge connector;

    public OriginEventLogger(AnalyticsBridge connector) {
        this.connector = connector;
    }
}
