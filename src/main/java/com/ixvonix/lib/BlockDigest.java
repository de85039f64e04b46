/*
 * Abstract base for digests that work on fixed-size blocks: it sets a 64-byte block and a 16-byte
 * digest size and allocates the block buffer, leaving absorb, processBlock, reset and finish to
 * subclasses.
 */
package com.ixvonix.lib;

public abstract class BlockDigest {
    public final int blockSize;
    public final int digestSize;

    public final byte[] buffer;
    public int bufferOffset;
    public long byteCount;

    public BlockDigest() {
        blockSize = 64;
        digestSize = 16;
        buffer = new byte[blockSize];
    }

    public abstract void absorb(final byte[] input);
    public abstract void reset();
    public abstract void processBlock(byte[] buffer);
    public abstract byte[] finish(final long padding);

}
