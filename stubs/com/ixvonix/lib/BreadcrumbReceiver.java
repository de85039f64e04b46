// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (BreadcrumbReceiver): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class BreadcrumbReceiver {
    private final java.util.List<EventHandler> handlers = new java.util.ArrayList<>();

    public void addHandler(EventHandler handler) {
        handlers.add(handler);
    }
}
