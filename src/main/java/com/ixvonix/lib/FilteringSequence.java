/*
 * Filters a source sequence lazily by a predicate and an inverse flag. Each iterator() call
 * returns a new FilteringIterator that starts a fresh pass over the source.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class FilteringSequence<T> implements Sequence<T> {

    public final Sequence<T> source;

    public final boolean inverse;

    public final Callback2<T, Boolean> predicate;

    public FilteringSequence(Sequence<? extends T> sequence, boolean inverse, Callback2<? super T, Boolean> predicate) {
        Intrinsics.f(predicate, "predicate");
        this.source = (Sequence<T>) sequence;
        this.inverse = inverse;
        this.predicate = (Callback2<T, Boolean>) predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new FilteringIterator(this);
    }
}
