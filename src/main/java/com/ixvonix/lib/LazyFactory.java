package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Builds Kotlin's synchronized lazy values for the decompiled Java. The database's
 * TypeConverters point at it too; it declares no converter, and no column needs one.
 */
public final class LazyFactory {

    private LazyFactory() {
    }

    public static <T> Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> create(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
