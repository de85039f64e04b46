/*
 * Flow that also collects values and declares emit as a suspending call.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public interface SharedEmitter<T> extends TypedFlow<T>, ValueCollector<T> {
    @Override
    Object emit(T t, Continuation2<? super Unit> continuation2);
}
