// Stand-in for Firebase Crashlytics (its analytics listener), renamed into this package (CrashAnalyticsListener) by the
// recovered build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public final class CrashAnalyticsListener {
    public BreadcrumbReceiver breadcrumbReceiver;
    public BlockingEventLogger originReceiver;
}
