/*
 * Serializer that builds list values in an ArrayList, with a list descriptor that wraps the
 * element serializer's descriptor. The superclass drives decoding through the overrides: it
 * creates an empty builder, asks for its size, inserts decoded elements at given indexes, and
 * finally takes the builder back as the finished value.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ListSerializer<E> extends w30 {
    public final ListDescriptor descriptor;
    public ListSerializer(KSerializer elementSerializer) {
        super(elementSerializer);
        ks1.f(elementSerializer, "element");
        // Built once here, so getDescriptor returns the same instance on every call.
        descriptor = new ListDescriptor(elementSerializer.getDescriptor());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object a() {
        return new ArrayList();
    }

    @Override
    public final Object h(Object obj) {
        ArrayList list = (ArrayList<E>)obj;
        ks1.f(list, "<this>");
        return list;
    }

    @Override
    public final int b(Object obj) {
        ArrayList list = (ArrayList<E>)obj;
        ks1.f(list, "<this>");
        return list.size();
    }

    @Override
    public final Object g(Object obj) {
        ks1.f(null, "<this>");
        throw null;
    }

    @Override
    public final void i(int i, Object obj, Object obj2) {
        ArrayList list = (ArrayList<E>)obj;
        ks1.f(list, "<this>");
        // add(i, ...) shifts later elements right; with i equal to the current size it appends,
        // and an index above the size throws IndexOutOfBoundsException.
        list.add(i, obj2);
    }

}
