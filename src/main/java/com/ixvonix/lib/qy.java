/*
 * Serializes char arrays one element at a time for vc3, with oy as the growable builder. j
 * supplies an empty array and g wraps an existing array in an oy. d reports the length, f reads
 * the char at index from the decoder and appends it, and k writes the first size chars to the
 * encoder.
 */
package com.ixvonix.lib;

public final class qy extends vc3 {

    public static final qy c = new qy();

    public qy() {
        super(xy.a);
    }

    @Override
    public final int d(Object obj) {
        char[] cArr = (char[]) obj;
        ks1.f(cArr, "<this>");
        return cArr.length;
    }

    @Override
    public final void f(p60 decoder, int index, Object obj, boolean checkIndex) {
        oy builder = (oy) obj;
        ks1.f(builder, "builder");
        char value = decoder.D(b, index);
        tc3.c(builder);
        // Stores at position b and then advances b, so each value lands in call order, not at
        // index.
        builder.a[builder.b++] = value;
    }

    @Override
    public final Object g(Object obj) {
        char[] cArr = (char[]) obj;
        ks1.f(cArr, "<this>");
        return new oy(cArr);
    }

    @Override
    public final Object j() {
        return new char[0];
    }

    @Override
    public final void k(r60 encoder, Object obj, int size) {
        char[] content = (char[]) obj;
        ks1.f(encoder, "encoder");
        ks1.f(content, "content");
        // Only the first size elements are written; a size larger than the array throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < size; index++) {
            encoder.E(b, index, content[index]);
        }
    }
}
