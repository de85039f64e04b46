package com.ixvonix.lib;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.serialization.KSerializer;

/**
 * Serializers cached per list of type arguments.
 */
public final class SerializerCache2<T> {
    /**
     * Keys are lists compared element by element; ConcurrentHashMap rejects null keys and values.
     */
    public final ConcurrentHashMap<List<TypeKey>, Result<KSerializer<T>>> serializerCache = new ConcurrentHashMap<>();
}
