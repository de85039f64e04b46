/*
 * Read-only view of a range given by its start and its inclusive end.
 */
package com.ixvonix.lib;

public interface ClosedRange<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();
}
