/*
 * Writes objects in the protobuf wire format to an OutputStream, acting as the
 * ObjectEncoderContext that registered encoders call back into. encodeObject dispatches on the
 * runtime type. Strings, byte arrays, numbers and booleans are written directly as tagged fields,
 * collections repeat the field, maps become entries, and other types go to a registered object
 * encoder, a value encoder or the fallback encoder. Nested messages are encoded twice, first into
 * a byte-counting stream to learn their length and then into the real output, so an encoder must
 * produce the same bytes each time. The output field is swapped during the first pass, so one
 * instance must not be used from several threads at once.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Field descriptors named key and value, tagged 1 and 2, matching the layout protobuf uses for
     * map entries.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final NullValueEncoder NULL_ENCODER;
    /**
     * Reused value-encoder context. Its nested, field and skipDefault fields are overwritten
     * before each value encoder call.
     */
    public final ProtobufValueContext encoderContext = new ProtobufValueContext(this);
    public final ObjectEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    /**
     * Current destination. encodeNested swaps in a counting stream for the measuring pass and
     * restores this field afterwards, including when encoding throws.
     */
    public OutputStream output;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    static {
        HashMap keyAnnotations = MapUtils.hashMapOf(ProtobufField.class, new ProtobufAnnotation(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", CollectionUtils.unmodifiableCopy(keyAnnotations));
        HashMap valueAnnotations = MapUtils.hashMapOf(ProtobufField.class, new ProtobufAnnotation(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", CollectionUtils.unmodifiableCopy(valueAnnotations));
        NULL_ENCODER = new NullValueEncoder();
    }

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, Map map, Map map2, ObjectEncoder objectEncoder) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = objectEncoder;
    }

    /**
     * Reads the tag number from the field's ProtobufField annotation and throws
     * MissingConfigException when the field has none.
     */
    public static int getFieldNumber(@NonNull FieldDescriptor fieldDescriptor) {
        ProtobufField protobufField = (ProtobufField) ((Annotation) fieldDescriptor.annotations.get(ProtobufField.class));
        if (protobufField != null) {
            return ((ProtobufAnnotation) protobufField).tag;
        }
        throw new MissingConfigException("Field has no @Protobuf config");
    }

    /**
     * z means skip default values. When it is true, empty strings and byte arrays, zero numbers,
     * false, and nested messages that produce no bytes write nothing. Collection elements are
     * always passed with z false.
     */
    public final ProtobufEncoder encodeObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj, boolean z) throws IOException {
        if (obj == null) {
            return this;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (z && charSequence.length() == 0) {
                return this;
            }
            // Length-delimited field: the key is fieldNumber << 3 | 2, followed by the UTF-8 byte
            // length and then the bytes. For example, field 1 holding "hi" writes 0x0A 0x02 'h'
            // 'i'.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return this;
        } else if (obj instanceof Collection) {
            // Each element becomes its own occurrence of the same field, so a list of three
            // strings gives three tagged entries; null elements are skipped by the null check.
            for (Object obj2 : (Collection) obj) {
                encodeObject(fieldDescriptor, obj2, false);
            }
            return this;
        } else if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                // Each Map.Entry is written as a nested message under the map's field number, with
                // NULL_ENCODER producing its contents.
                encodeNested(NULL_ENCODER, fieldDescriptor, entry, false);
            }
            return this;
        } else if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (!z || doubleValue != 0.0d) {
                // Wire type 1 is fixed 64-bit: the double goes out as 8 little-endian bytes after
                // the key.
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return this;
        } else if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (!z || floatValue != 0.0f) {
                // Wire type 5 is fixed 32-bit: the float goes out as 4 little-endian bytes.
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return this;
        } else if (obj instanceof Number) {
            // Any other Number is widened to long and written as wire type 0 through
            // writeVarint64, so a negative value takes ten bytes.
            long longValue = ((Number) obj).longValue();
            if (!z || longValue != 0) {
                ProtobufField protobufField = (ProtobufField) ((Annotation) fieldDescriptor.annotations.get(ProtobufField.class));
                if (protobufField == null) {
                    throw new MissingConfigException("Field has no @Protobuf config");
                }
                writeVarint32(((ProtobufAnnotation) protobufField).tag << 3);
                writeVarint64(longValue);
            }
            return this;
        } else if (obj instanceof Boolean) {
            boolean booleanValue = ((Boolean) obj).booleanValue();
            if (z && !booleanValue) {
                return this;
            }
            ProtobufField protobufField2 = (ProtobufField) ((Annotation) fieldDescriptor.annotations.get(ProtobufField.class));
            if (protobufField2 == null) {
                throw new MissingConfigException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufAnnotation) protobufField2).tag << 3);
            // Booleans are written as the varint 1 or 0 under wire type 0.
            writeVarint32(booleanValue ? 1 : 0);
            return this;
        } else if (obj instanceof byte[]) {
            byte[] byteArray = (byte[]) obj;
            if (z && byteArray.length == 0) {
                return this;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(byteArray.length);
            this.output.write(byteArray);
            return this;
        } else {
            // Lookup is by exact runtime class, so a subclass of a registered type does not match
            // here.
            ObjectEncoder<?> objectEncoder = this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                encodeNested(objectEncoder, fieldDescriptor, obj, z);
                return this;
            }
            BaseEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                ProtobufValueContext valueEncoderContext = this.encoderContext;
                // The shared context is pointed at this field, with the caller's skip flag, before
                // the value encoder runs.
                valueEncoderContext.nested = false;
                valueEncoderContext.field = fieldDescriptor;
                valueEncoderContext.skipDefault = z;
                valueEncoder.encode(obj, valueEncoderContext);
                return this;
            } else if (obj instanceof NumberProvider) {
                encodeInt(fieldDescriptor, ((NumberProvider) obj).getNumber(), true);
                return this;
            } else if (obj instanceof Enum) {
                encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
                return this;
            } else {
                encodeNested(this.fallbackEncoder, fieldDescriptor, obj, z);
                return this;
            }
        }
    }

    /**
     * Writes the int seven bits at a time, low bits first, setting 0x80 on every byte except the
     * last; for example, 300 gives 0xAC 0x02. A negative int is sign-extended into j, but the
     * unsigned shift clears the high bits, so it ends after five bytes.
     */
    public final void writeVarint32(int i) throws IOException {
        while (true) {
            long j = i;
            if ((((-128) & j) == 0) == true) {
                this.output.write(((int) j) & 127);
                return;
            } else {
                this.output.write((((int) j) & 127) | 128);
                i >>>= 7;
            }
        }
    }

    /**
     * Same scheme over 64 bits. With the unsigned shift, any value ends within ten bytes.
     */
    public final void writeVarint64(long j) throws IOException {
        while (true) {
            if ((((-128) & j) == 0) == true) {
                this.output.write(((int) j) & 127);
                return;
            } else {
                this.output.write((((int) j) & 127) | 128);
                j >>>= 7;
            }
        }
    }

    @Override
    @NonNull
    public final ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj) throws IOException {
        return encodeObject(fieldDescriptor, obj, true);
    }

    @Override
    @NonNull
    public final ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, int i) throws IOException {
        encodeInt(fieldDescriptor, i, true);
        return this;
    }

    @Override
    @NonNull
    public final ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, long j) throws IOException {
        if (j != 0) {
            ProtobufField protobufField = (ProtobufField) ((Annotation) fieldDescriptor.annotations.get(ProtobufField.class));
            if (protobufField == null) {
                throw new MissingConfigException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufAnnotation) protobufField).tag << 3);
            writeVarint64(j);
        }
        return this;
    }

    @Override
    @NonNull
    public final ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, boolean z) throws IOException {
        // Booleans go through encodeInt as 1 or 0, so false writes nothing.
        encodeInt(fieldDescriptor, z ? 1 : 0, true);
        return this;
    }

    /**
     * Writes the key tag << 3 (wire type 0) and then the int as a varint32, unless z is true and
     * the value is 0.
     */
    public final void encodeInt(@NonNull FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        if (!z || i != 0) {
            ProtobufField protobufField = (ProtobufField) ((Annotation) fieldDescriptor.annotations.get(ProtobufField.class));
            if (protobufField != null) {
                writeVarint32(((ProtobufAnnotation) protobufField).tag << 3);
                writeVarint32(i);
                return;
            }
            throw new MissingConfigException("Field has no @Protobuf config");
        }
    }

    /**
     * Pass one runs the encoder into a ByteCountingStream to measure the nested message. Pass two
     * writes the key with wire type 2 and the measured length, then runs the encoder again into
     * the real stream.
     */
    public final void encodeNested(@NonNull ObjectEncoder objectEncoder, @NonNull FieldDescriptor fieldDescriptor, @NonNull Object obj, boolean z) throws IOException {
        long j;
        ByteCountingStream byteCountingStream = new ByteCountingStream();
        OutputStream outputStream = this.output;
        this.output = byteCountingStream;
        try {
            objectEncoder.encode(obj, this);
            // Output is restored before the count is read, so later writes go to the real stream.
            // The catch branch does the same on failure and attaches any close error as
            // suppressed.
            this.output = outputStream;
            j = byteCountingStream.bytesWritten;
            byteCountingStream.close();
        } catch (Throwable th) {
            this.output = outputStream;
            try {
                byteCountingStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        // With skip on, a nested message that produced no bytes is left out entirely.
        if (z && j == 0) {
            return;
        }
        writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
        writeVarint64(j);
        objectEncoder.encode(obj, this);
    }
}
