/*
 * Property that can also be called as a function from a receiver of type T to its value of type V.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

public interface PropertyAccessor<T, V> extends KProperty<V>, Function1<T, V> {
    PropertyAccessor.Accessor<T, V> getGetter();

    V get(T obj);

    interface Accessor<T, V> extends KProperty.Getter<V>, Function1<T, V> {
    }
}
