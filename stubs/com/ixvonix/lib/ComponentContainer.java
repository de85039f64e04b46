// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (ComponentContainer):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> java.util.Set<T> setOf(Class<T> type);

    <T> ComponentProvider getProvider(Class<T> type);
}
