/*
 * Holds one shared ShellCounter, created by Initializer on first access.
 */
package com.ixvonix.lib;

import kotlin.Lazy;

public final class LazyHolder2 {
    public static final Lazy instance = LazyFactory.lazy(Initializer.INSTANCE);
}
