package com.ixvonix.lib;

/**
 * Kotlin's function type of arity 1 under the short name the decompiled Java uses.
 */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
