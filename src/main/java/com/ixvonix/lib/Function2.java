package com.ixvonix.lib;

/**
 * Kotlin's function type of arity 2 under the short name the decompiled Java uses.
 */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
