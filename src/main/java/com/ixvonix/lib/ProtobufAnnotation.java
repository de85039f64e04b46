/*
 * Runtime instance of the ProtobufField annotation that carries only a tag, with the integer
 * encoding fixed at DEFAULT. It implements annotationType, equals, hashCode and toString itself,
 * so instances can be compared, hashed and printed like annotations read through reflection.
 */
package com.ixvonix.lib;

import java.lang.annotation.Annotation;

public final class ProtobufAnnotation implements ProtobufField {
    public final int tag;

    public ProtobufAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return ProtobufField.class;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufAnnotation)) {
            return false;
        }
        ProtobufField field = (ProtobufField) obj;
        // Since the encoding is always DEFAULT, two instances are equal exactly when their tags
        // match; no other ProtobufField implementation is ever equal to this one.
        if (this.tag == ((ProtobufAnnotation) field).tag && ProtobufField.IntEncoding.DEFAULT.equals(ProtobufField.IntEncoding.DEFAULT)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        int tagValue = this.tag;
        ProtobufField.IntEncoding intEncoding = ProtobufField.IntEncoding.DEFAULT;
        // Combines the tag and the DEFAULT encoding with fixed constants, so equal tags always
        // give equal hashes, matching equals.
        return (tagValue ^ 0xde0d66) + (intEncoding.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + ProtobufField.IntEncoding.DEFAULT + ")";
    }
}
