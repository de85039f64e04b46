/*
 * Kotlin serialization for unsigned shorts. The value travels as its raw 16-bit short through an
 * inline encoder or decoder for the "kotlin.UShort" primitive descriptor, so the format sees an
 * ordinary short.
 */
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UShortSerializer implements KSerializer {

    public static final UShortSerializer INSTANCE = new UShortSerializer();

    public static final PrimitiveDescriptor DESCRIPTOR = PrefsManager.primitiveDescriptor("kotlin.UShort", ShortKind.INSTANCE);

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The bits are kept as they are, so a stored short of -1 becomes data -1, which reads as
        // 65535 when unsigned.
        short value = decoder.decodeInline(DESCRIPTOR).decodeShort();
        return new UShortValue(value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast comes before the encoder check, so a null obj fails first with
        // NullPointerException and a wrong type with ClassCastException.
        short value = ((UShortValue) obj).data;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(DESCRIPTOR).encodeShort(value);
    }
}
