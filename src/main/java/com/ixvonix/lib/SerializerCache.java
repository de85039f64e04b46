/*
 * Looks up serializers by class. getSerializer converts the Kotlin class to its Java class and
 * returns the serializer from the SerializerClassValue entry for it; the compute function is kept
 * alongside the cache.
 */
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;

public final class SerializerCache<T> implements SerializerSource<T> {

    public final Function1<KotlinClass<?>, KSerializer<T>> computeFunction;

    public final SerializerClassValue cache;

    public SerializerCache(Function1<? super KotlinClass<?>, ? extends KSerializer<T>> compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");
        // Stores the function as given; the cast only changes its generic type.
        this.computeFunction = (Function1<KotlinClass<?>, KSerializer<T>>) (Function1) compute;
        this.cache = new SerializerClassValue();
    }

    @Override
    public final KSerializer<T> getSerializer(final KotlinClass<Object> kotlinClass) {
        return ((SerializerEntry) this.cache.get(KotlinUtil.toJavaClass(kotlinClass))).serializer;
    }
}
