package com.ixvonix.lib;

/**
 * Kotlin's function type of arity 0 under the short name the decompiled Java uses.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
