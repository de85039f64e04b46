/*
 * Serializes byte arrays one element at a time for the PrimitiveArraySerializer base, with
 * ByteArrayHolder wrapping finished arrays and ByteArrayBuilder collecting bytes while decoding.
 * toBuilder seeds a builder from an existing array, readElement appends each decoded byte to it,
 * and writeContent emits each byte as its own element under ByteArrayDescriptor. One shared
 * INSTANCE serves every caller.
 */
package com.ixvonix.lib;

public final class ByteArraySerializer extends PrimitiveArraySerializer {
    public static final ByteArraySerializer INSTANCE = new ByteArraySerializer();

    @Override
    public final void readElement(Decoder decoder, int index, Object obj, boolean checkIndex) {
        ByteArrayBuilder byteArrayBuilder = (ByteArrayBuilder) obj;
        Intrinsics.checkNotNullParameter(byteArrayBuilder, "builder");
        // index only picks the element decoder; the byte is stored at the builder's current size,
        // not at index.
        byte decodeByte = decoder.decodeElement(this.descriptor, index).decodeByte();
        // The array is read only after capacity is ensured, so the write at bytes[size] lands in
        // the grown array. For example, size 4 stores at index 4 and becomes 5.
        GrowableBuffer.ensureCapacity(byteArrayBuilder);
        byte[] bytes = byteArrayBuilder.bytes;
        int position = byteArrayBuilder.size;
        byteArrayBuilder.size = position + 1;
        bytes[position] = decodeByte;
    }

    public ByteArraySerializer() {
        super(ByteArrayDescriptor.INSTANCE);
    }

    @Override
    public final int collectionSize(Object obj) {
        byte[] bytes = ((ByteArrayHolder) obj).bytes;
        Intrinsics.checkNotNullParameter(bytes, "$this$collectionSize");
        return bytes.length;
    }

    @Override
    public final Object toBuilder(Object obj) {
        byte[] bytes = ((ByteArrayHolder) obj).bytes;
        Intrinsics.checkNotNullParameter(bytes, "$this$toBuilder");
        return new ByteArrayBuilder(bytes);
    }

    @Override
    public final Object empty() {
        // An empty value is a holder around a fresh zero-length array.
        byte[] bytes = new byte[0];
        return new ByteArrayHolder(bytes);
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int size) {
        byte[] bytes = ((ByteArrayHolder) obj).bytes;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(bytes, "content");
        // Only the first size bytes are written, so size 3 emits indices 0, 1 and 2. A size above
        // bytes.length throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < size; index++) {
            encoder.encodeElement(this.descriptor, index).encodeByte(bytes[index]);
        }
    }
}
