/*
 * Continuation state for ByteBufferChannel.readRemainingSuspend: the L$ fields keep locals across
 * a suspension, and label records where to resume.
 */
package com.ixvonix.lib;

@DebugMetadata(c = "io.ktor.utils.io.ByteBufferChannel", f = "ByteBufferChannel.kt", l = {2160}, m = "readRemainingSuspend")
public final class ReadRemainingSuspendContinuation extends BaseContinuation {
    public ByteBufferChannel L$0;
    public PacketBuilder L$1;
    public LongHolder L$2;
    public ObjectHolder L$3;
    public ChunkBuffer L$4;
    public int label;
    public Object result;
    public final ByteBufferChannel this$0;

    public ReadRemainingSuspendContinuation(ByteBufferChannel byteBufferChannel, Continuation2<? super ReadRemainingSuspendContinuation> continuation) {
        super(continuation);
        this.this$0 = byteBufferChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this object as resumed, so readRemainingSuspend
        // reuses it instead of creating a new continuation.
        this.label |= Integer.MIN_VALUE;
        ByteBufferChannel byteBufferChannel = this.this$0;
        return byteBufferChannel.readRemainingSuspend(0L, this);
    }
}
