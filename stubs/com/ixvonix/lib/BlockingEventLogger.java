// Stand-in for Firebase Crashlytics (its blocking analytics event logger), renamed into this package
// (BlockingEventLogger) by the recovered build: only the members that the app's merged dispatchers call. Crash reports
// go nowhere here.
package com.ixvonix.lib;

public final class BlockingEventLogger {
    public final OriginEventLogger logger;
    public final java.util.concurrent.TimeUnit unit;

    public BlockingEventLogger(OriginEventLogger logger, java.util.concurrent.TimeUnit unit) {
        this.logger = logger;
        this.unit = unit;
    }
}
