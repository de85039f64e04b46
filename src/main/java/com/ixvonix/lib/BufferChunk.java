/*
 * Abstract input over a chunk buffer chain that null-checks the head and pool before passing them
 * to the superclass.
 */
package com.ixvonix.lib;

public abstract class BufferChunk extends AbstractInput {
    public BufferChunk(ChunkBuffer head, long memory, ObjectPool<ChunkBuffer> pool) {
        super(checked(head, "head"), memory, checked(pool, "pool"));
    }

    private static <T> T checked(T value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
        return value;
    }
}
