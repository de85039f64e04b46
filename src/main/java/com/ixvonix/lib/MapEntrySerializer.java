/*
 * Base serializer for map-like collections that encodes each entry as two consecutive elements:
 * the key at an even index and its value at the next one. serialize walks the collection's
 * iterator and writes every key/value pair inside one structure. readElement is called for each
 * decoded key and reads the value that must follow it into the builder. Subclasses supply the
 * descriptor and the collection size and iterator access.
 */
package com.ixvonix.lib;

import java.util.Iterator;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public abstract class MapEntrySerializer<Key, Value, Collection, Builder extends Map<Key, Value>> extends CollectionLikeSerializer<Map.Entry<? extends Key, ? extends Value>, Collection, Builder> {

    public final KSerializer<Key> keySerializer;

    public final KSerializer<Value> valueSerializer;

    public MapEntrySerializer(KSerializer<Key> keySerializer, KSerializer<Value> valueSerializer) {
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
    }

    @Override
    public final void readElement(StructureDecoder decoder, int index, Builder builder, boolean checkIndex) {
        int valueIndex;
        NullChecks.checkNotNullParameter(builder, "builder");
        Key key = (Key) decoder.decodeSerializableElement(getDescriptor(), index, this.keySerializer, null);
        if (checkIndex) {
            valueIndex = decoder.decodeElementIndex(getDescriptor());
            // Example: a key at 4 must have its value at 5; if the decoder returns 7, the elements
            // are not in key/value order, so decoding fails rather than pairing the wrong
            // elements.
            if (valueIndex != index + 1) {
                throw new IllegalArgumentException(StringConcat.concat("Value must follow key in a map, index for key: ", index, ", returned index for value: ", valueIndex).toString());
            }
        } else {
            valueIndex = index + 1;
        }
        // An existing value is passed as the previous one unless the value kind can't be merged
        builder.put(key, (!builder.containsKey(key) || (this.valueSerializer.getDescriptor().getKind() instanceof NonMergeableKind)) ? decoder.decodeSerializableElement(getDescriptor(), valueIndex, this.valueSerializer, null) : decoder.decodeSerializableElement(getDescriptor(), valueIndex, this.valueSerializer, MapUtils.getValue(builder, key)));
    }

    @Override
    public abstract SerialDescriptor getDescriptor();

    @Override
    public final void serialize(Encoder encoder, Collection collection) {
        NullChecks.checkNotNullParameter(encoder, "encoder");
        collectionSize(collection);
        SerialDescriptor descriptor = getDescriptor();
        StructureEncoder structureEncoder = encoder.beginStructure(descriptor);
        Iterator iterator = collectionIterator(collection);
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Map.Entry<? extends Key, ? extends Value> entry = (Map.Entry<? extends Key, ? extends Value>) next;
            Key key = entry.getKey();
            Value value = entry.getValue();
            SerialDescriptor keyDescriptor = getDescriptor();
            // Indices advance by two per entry, giving pairs 0/1, 2/3 and so on; the third entry
            // uses 4 and 5.
            int valueIndex = index + 1;
            structureEncoder.encodeSerializableElement(keyDescriptor, index, this.keySerializer, key);
            structureEncoder.encodeSerializableElement(getDescriptor(), valueIndex, this.valueSerializer, value);
            index = valueIndex + 1;
        }
        structureEncoder.endStructure(descriptor);
    }
}
