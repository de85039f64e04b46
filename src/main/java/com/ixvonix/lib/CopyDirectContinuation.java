/*
 * Keeps the state of a suspended ByteBufferChannel copyDirect$ktor_io call between resumptions. L$
 * fields hold object locals, J$ fields hold longs and Z$0 holds a boolean, while label marks the
 * resume point and result holds the value it resumed with.
 */
package com.ixvonix.lib;

import java.nio.ByteBuffer;

@DebugMetadata(c = "io.ktor.utils.io.ByteBufferChannel", f = "ByteBufferChannel.kt", l = {1220, 1291, 1299}, m = "copyDirect$ktor_io")
public final class CopyDirectContinuation extends ContinuationImpl {
    public ByteBufferChannel L$0;
    public ByteBufferChannel L$1;
    public ChannelHandle L$2;
    public BufferState L$3;
    public ValueRef L$4;
    public ByteBufferChannel L$5;
    public BufferCapacity L$6;
    public ByteBufferChannel L$7;
    public BufferCapacity L$8;
    public ByteBuffer L$9;
    public ByteBufferChannel L$10;
    public long J$0;
    public long J$1;
    public boolean Z$0;
    public Object result;
    public int label;
    public final ByteBufferChannel this$0;

    public CopyDirectContinuation(ByteBufferChannel byteBufferChannel, Continuation2<? super CopyDirectContinuation> continuation) {
        super((Continuation2) continuation);
        this.this$0 = byteBufferChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before copyDirect$ktor_io is re-entered with this
        // continuation, which carries the saved locals.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.copyDirect$ktor_io(null, 0L, this);
    }
}
