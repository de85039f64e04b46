package com.ixvonix.lib

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class ab4<T> : FlowCollector<T> {
    /**
     * Always ends with a NullPointerException. The finally block releases the safe collector's
     * intercepted continuation before the exception leaves.
     */
    suspend fun a() {
        // No collector is ever supplied, so collecting always fails once the safe collector is released
        val safeCollector = ws3<Any?>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Every emit throws, so collecting into this fails on the first value.
     */
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
