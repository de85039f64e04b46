/*
 * Holds a list and returns that same list reference each time invoke is called.
 */
package com.ixvonix.lib;

import java.util.List;

public final class ListSupplier implements ua1 {
    public final List list;

    public ListSupplier(List list) {
        this.list = list;
    }

    @Override
    public final Object invoke() {
        return list;
    }
}
