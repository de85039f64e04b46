// Stand-in for Firebase Crashlytics (its breadcrumb handler), renamed into this package (EventHandler) by the recovered
// build: only the members that the app's merged dispatchers call. Crash reports go nowhere here.
package com.ixvonix.lib;

public interface EventHandler {
    void handleBreadcrumb(String breadcrumb);
}
