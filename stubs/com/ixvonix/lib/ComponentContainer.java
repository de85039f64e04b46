// Stand-in for Firebase components (ComponentContainer), renamed into this package (ComponentContainer) by the
// recovered build: only the members that the app's merged dispatchers call or implement. No Firebase component runs
// here.
package com.ixvonix.lib;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> java.util.Set<T> setOf(Class<T> type);

    <T> ComponentProvider getProvider(Class<T> type);
}
