/*
 * Runs a coroutine loop that feeds buffers from a blocking reader into the bridge channel. On each
 * pass it publishes the last byte count in result, stores its own continuation as the shared
 * state, and unparks any reader thread parked in that state. When resumed with a ByteArray, it
 * fills it through readAvailable at offset and length. A count of -1 completes the bridge job and
 * ends the loop with result set to -1.
 */
package com.ixvonix.lib

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ChannelInputAdapter(
    val bridge: InputAdapter,
    val channel: Job
) : BlockingAdapter(channel) {
    override suspend fun loop() {
        var bytesRead = 0
        while (true) {
            result = bytesRead
            // Store this coroutine as the state, wake a waiting reader thread and resume with its next buffer
            val bytes = suspendCoroutineUninterceptedOrReturn<Any> { ucont ->
                var thread: Thread? = null
                // Retries until the continuation is installed; any state other than a parked
                // Thread or this adapter means a second suspension or an adapter that has already
                // finished.
                while (true) {
                    val current = state
                    val continuation = if (current is Thread) {
                        val intercepted = ucont.intercepted()
                        thread = current
                        intercepted
                    } else {
                        if (current != this) {
                            throw IllegalStateException("Already suspended or in finished state")
                        }
                        ucont.intercepted()
                    }
                    var updated = false
                    // Repeats the compare-and-set while the state still equals current; once
                    // another party changes it, the outer loop re-reads the state and chooses
                    // again.
                    while (true) {
                        if (BlockingAdapter.stateUpdater.compareAndSet(this, current, continuation)) {
                            updated = true
                            break
                        }
                        if (BlockingAdapter.stateUpdater.get(this) !== current) {
                            break
                        }
                    }
                    if (updated) {
                        // The thread is unparked only after the continuation is published, so the
                        // woken reader finds it in state.
                        if (thread != null) {
                            parkingImpl.unpark(thread)
                        }
                        break
                    }
                }
                COROUTINE_SUSPENDED
            } as ByteArray
            bytesRead = bridge.channel.readAvailable(bytes, offset, length)
            // -1 is end of input; any other count goes into result on the next pass before
            // suspending again.
            if (bytesRead == -1) {
                bridge.job.complete()
                result = bytesRead
                return
            }
        }
    }
}
