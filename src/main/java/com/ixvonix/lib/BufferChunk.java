package com.ixvonix.lib;

public abstract class BufferChunk extends AbstractInput {
    public BufferChunk(ChunkBuffer head, long memory, ObjectPool<ChunkBuffer> pool) {
        // A null head or pool is rejected before either reaches AbstractInput.
        Intrinsics.checkNotNullParameter(head, "head");
        Intrinsics.checkNotNullParameter(pool, "pool");
        super(head, memory, pool);
    }
}
