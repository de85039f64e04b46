/*
 * A Kotlin read-write property delegate that holds one value, starting from the given Long;
 * getValue returns that value and setValue replaces it for any owner. The starting value is also
 * kept in the final field initial, which setValue does not touch.
 */
package com.ixvonix.lib;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class LongDelegate implements ReadWriteProperty {
    public final Object initial;
    public Object value;

    public LongDelegate( Long l) {
        this.initial = l;
        this.value = l;
    }

    @Override
    public final Object getValue(Object obj, KProperty kProperty) {
        Intrinsics.f(obj, "thisRef");
        Intrinsics.f(kProperty, "property");
        return this.value;
    }

    @Override
    public final void setValue(Object obj, KProperty kProperty, Object obj2) {
        Intrinsics.f(obj, "thisRef");
        Intrinsics.f(kProperty, "property");
        this.value = obj2;
    }
}
