/*
 * Orders ComparableItem values through ComparatorUtils.compareItems and treats a null result as
 * equal; the single INSTANCE is shared, and any other argument type fails the cast.
 */
package com.ixvonix.lib;

import java.util.Comparator;

public final class ComparableItemComparator<T> implements Comparator {
    public static final ComparableItemComparator INSTANCE = new ComparableItemComparator<>();

    @Override
    public final int compare(Object a, Object b) {
        Integer result = ComparatorUtils.compareItems((ComparableItem) a, (ComparableItem) b);
        if (result != null) {
            return result.intValue();
        } else {
            return 0;
        }
    }

}
