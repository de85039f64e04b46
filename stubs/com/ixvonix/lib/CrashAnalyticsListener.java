// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (CrashAnalyticsListener): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class CrashAnalyticsListener {
    public BreadcrumbReceiver breadcrumbReceiver;
    public BlockingEventLogger originReceiver;
}
