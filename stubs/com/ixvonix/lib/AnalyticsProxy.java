// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (AnalyticsProxy): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class AnalyticsProxy {
    public final java.util.List<EventHandler> breadcrumbHandlers = new java.util.ArrayList<>();
    public BreadcrumbReceiver breadcrumbSource;
    public BlockingEventLogger eventLogger;
}
