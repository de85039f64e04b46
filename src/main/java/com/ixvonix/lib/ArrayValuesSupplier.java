/*
 * Keeps an object array from construction and, on each invoke(), returns jd.E applied to that same
 * array.
 */
package com.ixvonix.lib;

public final class ArrayValuesSupplier extends r52 implements ua1 {
    public final Object[] values;

    @Override
    public final Object invoke() {
        return jd.E(this.values);
    }

    public ArrayValuesSupplier(Object[] values) {
        super(0);
        this.values = values;
    }
}
