// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (DeferredValue): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public final class DeferredValue {
    /** Told when the deferred value's provider is available. */
    public interface Handler {
        void onAvailable(com.google.firebase.inject.Provider provider);
    }
}
