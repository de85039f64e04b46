// Stand-in for Firebase components (Deferred), renamed into this package (DeferredValue) by the recovered build: only
// the members that the app's merged dispatchers call. No Firebase component runs here.
package com.ixvonix.lib;

public final class DeferredValue {
    /** Told when the deferred value's provider is available. */
    public interface Handler {
        void onAvailable(com.google.firebase.inject.Provider provider);
    }
}
