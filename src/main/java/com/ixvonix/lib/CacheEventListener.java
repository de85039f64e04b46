/*
 * Listener contract for cache initialization, the start of a keyed file range, and span-touch
 * needs.
 */
package com.ixvonix.lib;

public interface CacheEventListener extends eu.b {
    void onCacheInitialized();

    void onStartFile(eu cache, String key, long position, long length);

    boolean requiresCacheSpanTouches();
}
