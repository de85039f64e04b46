/*
 * Discards written data and only counts the bytes in bytesWritten.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long bytesWritten = 0;

    @Override // java.io.OutputStream
    public final void write(int i) {
        this.bytesWritten++;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bArr) {
        this.bytesWritten += bArr.length;
    }

    @Override // java.io.OutputStream
    public final void write(@NonNull byte[] bArr, int i, int i2) {
        // The (i + i2) < 0 check catches int overflow when the sum wraps negative.
        if ((i < 0) || (i > bArr.length) || (i2 < 0) || ((i + i2) > bArr.length) || ((i + i2) < 0)) {
            throw new IndexOutOfBoundsException();
        }
        this.bytesWritten += i2;
    }
}
