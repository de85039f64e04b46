/*
 * A Flow subtype that restates collect with a typed collector and continuation and adds no members
 * of its own.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface TypedFlow<T> extends Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
