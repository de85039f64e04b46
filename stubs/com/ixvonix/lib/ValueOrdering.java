// Stand-in for Guava's Ordering as ExoPlayer's track selector uses it, renamed by the recovered build into this
// package: a comparator of values.
package com.ixvonix.lib;

import java.util.Comparator;

public abstract class ValueOrdering<T> implements Comparator<T> {
    /** The natural order of comparable values. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <C extends Comparable> ValueOrdering<C> natural() {
        return new ValueOrdering<C>() {
            @Override
            public int compare(C a, C b) {
                return a.compareTo(b);
            }
        };
    }
}
