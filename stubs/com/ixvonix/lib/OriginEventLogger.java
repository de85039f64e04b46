// Stand-in for Firebase Crashlytics (its origin analytics event logger), renamed into this package (OriginEventLogger)
// by the recovered build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public final class OriginEventLogger {
    public final AnalyticsBridge connector;

    public OriginEventLogger(AnalyticsBridge connector) {
        this.connector = connector;
    }
}
