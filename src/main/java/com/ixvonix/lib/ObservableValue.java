/*
 * Kotlin property delegate that stores one value in a plain field: getValue returns whatever
 * setValue last stored, or null before any set, using the owning object and property only for
 * non-null checks.
 */
package com.ixvonix.lib;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class ObservableValue implements ReadWriteProperty<Object, Object> {
    public Object value = null;
    public final Object nullValue = null;

    @Override
    public final Object getValue(Object obj, KProperty<?> kProperty) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(kProperty, "property");
        return this.value;
    }

    @Override
    public final void setValue(Object obj, KProperty<?> kProperty, Object obj2) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(kProperty, "property");
        this.value = obj2;
    }
}
