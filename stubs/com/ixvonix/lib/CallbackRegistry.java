// Stand-in for BidMachine (its callback registry), renamed into this package (CallbackRegistry) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No ad of this SDK runs here.
package com.ixvonix.lib;

public final class CallbackRegistry {
    public interface Callback {
        void execute(Object callback);
    }
}
