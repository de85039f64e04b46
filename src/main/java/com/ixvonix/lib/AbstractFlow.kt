package com.ixvonix.lib

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T> : Flow<T> {

    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // SafeFlow is the only subclass; its block runs against the checked collector.
            (this as SafeFlow<T>).block(safeCollector)
        } finally {
            // Runs in finally so it happens whether the block completes, throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
