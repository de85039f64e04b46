// Stand-in for Firebase Crashlytics (its background executor), renamed into this package (BackgroundExecutors) by the
// recovered build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public final class BackgroundExecutors {
    public static final java.util.concurrent.ExecutorService EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();
}
