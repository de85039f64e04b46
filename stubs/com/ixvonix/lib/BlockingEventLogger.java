// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (BlockingEventLogger): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class BlockingEventLogger {
    public final OriginEventLogger logger;
    public final java.util.concurrent.TimeUnit unit;

    public BlockingEventLogger(OriginEventLogger logger, java.util.concurrent.TimeUnit unit) {
        this.logger = logger;
        this.unit = unit;
    }
}
