/*
 * Growable int array wrapper whose build() returns a snapshot holding only the first size
 * elements.
 */
package com.ixvonix.lib;

import java.util.Arrays;

public final class IntArrayBuffer extends GrowableBuffer {

    public int[] values;
    public int size;

    @Override
    public final Object build() {
        // Because this is a copy, later writes to values don't change a snapshot already built.
        int[] copy = Arrays.copyOf(this.values, this.size);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
        return new IntArraySnapshot(copy);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] current = this.values;
        // The new length is the larger of minCapacity and twice the current length: length 8 asked
        // for 10 becomes 16, and length 3 asked for 10 becomes 10.
        if (current.length < minCapacity) {
            // Grow to at least double the current length
            int[] copy = Arrays.copyOf(current, minCapacity < current.length * 2 ? current.length * 2 : minCapacity);
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
            this.values = copy;
        }
    }

    @Override
    public final int size() {
        return this.size;
    }

    public IntArrayBuffer(int[] values) {
        this.values = values;
        this.size = values.length;
        // Size stays at the given length; only the spare capacity grows, to at least 10.
        ensureCapacity(10);
    }
}
