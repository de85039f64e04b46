/*
 * Writes a ByteChunk into an OutputStream according to its kind: bytes go in directly, readable
 * and writable chunks are copied from a channel, and empty ones write nothing. use closes the
 * stream afterwards, even when writing fails.
 */
package com.ixvonix.lib

import java.io.OutputStream

@JvmField
val protocols: List<Protocol> = Ready_Reward_AdDismiss(Protocol.DEFAULT, Protocol.FALLBACK)

suspend fun ByteChunk.writeTo(out: OutputStream, context: DispatchContext) {
    out.use { o ->
        when (this) {
            is ByteChunk.Bytes -> o.write(this@writeTo.copyInto())
            is ByteChunk.Writable -> {
                // The writer coroutine runs in a detached scope with the caller's context, and its
                // channel is then copied into the stream.
                val channel = RewardAdHelper.launchWriter(DetachedScope.INSTANCE, context, false) {
                    this.writeChannel()
                    this@writeTo.copyInto()
                }.channel
                Result_Deferred.copyAndClose(channel, o, Long.MAX_VALUE)
            }
            is ByteChunk.Empty -> {}
            is ByteChunk.Readable -> Result_Deferred.copyAndClose(this.readChannel(), o, Long.MAX_VALUE)
        }
    }
}
