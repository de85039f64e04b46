/*
 * Abstract sink that writes byte arrays to a ByteOutput and keeps a link to a parent sink.
 */
package com.ixvonix.lib;

public abstract class BytesSink {
    public static final ByteSpan EMPTY = new ByteSpan(null, 0, 0);
    public final BytesSink parent;

    public BytesSink(BytesSink bytesSink) {
        this.parent = bytesSink;
    }

    public abstract void write(ByteOutput output, byte[] bArr);
}
