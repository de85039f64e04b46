// Stand-in for Firebase Crashlytics (its breadcrumb receiver), renamed into this package (BreadcrumbReceiver) by the
// recovered build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public final class BreadcrumbReceiver {
    private final java.util.List<EventHandler> handlers = new java.util.ArrayList<>();

    public void addHandler(EventHandler handler) {
        handlers.add(handler);
    }
}
