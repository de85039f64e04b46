/*
 * Static helper that returns the collection fG produces for the given source.
 */
package com.ixvonix.lib;

import java.util.Collection;

public final class CollectionUtil<K, V> {
    public static Collection toCollection(com.applovin.exoplayer2.common.a.h source) {
        return source.fG();
    }
}
