/*
 * A property that can also be called with no arguments, exposing its delegate, a callable getter
 * and its value.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

public interface ValueProvider2<V> extends KProperty<V>, Function0<V> {
    public interface ValueGetter<V> extends KProperty.Getter<V>, Function0<V> {
    }

    Object getDelegate();

    ValueGetter<V> getGetter();

    V get();
}
