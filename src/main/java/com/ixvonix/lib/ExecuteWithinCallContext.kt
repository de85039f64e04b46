package com.ixvonix.lib

import kotlinx.coroutines.Job

/**
 * Executes [request] on this engine; throws [y10] when the engine's job is missing or no longer active.
 */
suspend fun oi1.executeWithinCallContext(request: dk1): Any {
    coroutineContext[Job]?.apply {
        if (!isActive) {
            throw y10()
        }
    } ?: throw y10()

    // Reached only while the calling coroutine's Job is active.
    return a0(request)
}
