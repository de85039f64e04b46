/*
 * Runs a list of suspend interceptors over one subject in order, with the index and subject shared
 * across the chain. An interceptor can either return and let the loop call the next one, or call
 * b0 or C itself to run the rest before it resumes. a restarts the chain from the first
 * interceptor.
 */
package com.ixvonix.lib

import kotlin.coroutines.CoroutineContext

class DebugPipelineContext<TSubject : Any, TContext : Any>(
    override val context: TContext,
    private val interceptors: List<suspend fa3<TSubject, TContext>.(TSubject) -> Unit>,
    private var subject: TSubject,
    override val coroutineContext: CoroutineContext
) : fa3<TSubject, TContext>, ga3<TSubject> {

    private var interceptorIndex = 0

    override suspend fun C(subject: TSubject): TSubject {
        this.subject = subject
        return b0()
    }

    override suspend fun a(subject: TSubject): TSubject {
        interceptorIndex = 0
        this.subject = subject
        return b0()
    }

    /**
     * A negative index marks a finished chain, so later calls only return the current subject.
     */
    override suspend fun b0(): TSubject = when {
        interceptorIndex < 0 -> subject
        interceptorIndex >= interceptors.size -> {
            interceptorIndex = -1
            subject
        }
        else -> proceedLoop()
    }

    private suspend fun proceedLoop(): TSubject {
        while (true) {
            when {
                interceptorIndex == -1 -> return subject
                interceptorIndex < interceptors.size -> {
                    val interceptor = interceptors[interceptorIndex]
                    // The index advances before the call, so a nested b0 inside this interceptor
                    // starts at the next one; when that nested run ends at -1, this loop returns
                    // too.
                    interceptorIndex++
                    interceptor.invoke(this, subject)
                }
                else -> { // interceptorIndex >= interceptors.size
                    interceptorIndex = -1
                    return subject
                }
            }
        }
    }
}
