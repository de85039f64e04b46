// Stand-in for Firebase components (Provider), renamed into this package (ComponentProvider) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No Firebase component runs here.
package com.ixvonix.lib;

public interface ComponentProvider {
    Object get();
}
