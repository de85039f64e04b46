// Stand-in for Firebase Crashlytics (its deferred analytics proxy), renamed into this package (AnalyticsProxy) by the
// recovered build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public final class AnalyticsProxy {
    public final java.util.List<EventHandler> breadcrumbHandlers = new java.util.ArrayList<>();
    public BreadcrumbReceiver breadcrumbSource;
    public BlockingEventLogger eventLogger;
}
