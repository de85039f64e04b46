/*
 * Yields, one at a time and on demand, the source items whose predicate result equals the
 * sequence's inverse flag. The state field records whether the next match is unknown, found or
 * absent. For example, with inverse false and an "is even" predicate, source 1, 2, 3 yields 1 then
 * 3.
 */
package com.ixvonix.lib;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator, KMarkedIterator {
    public final FilteringSequence sequence;
    public final Iterator sourceIterator;

    // -1: not computed yet, 0: exhausted, 1: nextItem holds the next element
    public int state;

    public Object nextItem;

    public FilteringIterator(FilteringSequence sequence) {
        this.sequence = sequence;
        this.sourceIterator = sequence.source.iterator();
        this.state = -1;
    }

    public final void computeNext() {
        while (this.sourceIterator.hasNext()) {
            Object item = this.sourceIterator.next();
            // An item is kept when the predicate's result matches inverse, so a true flag keeps
            // items the predicate accepts.
            if (((Boolean) ((Callback2) sequence.predicate).invoke(item)).booleanValue() == sequence.inverse) {
                this.nextItem = item;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    /**
     * Repeated calls do not advance the source, because state stays 1 until next() consumes the
     * item.
     */
    public boolean hasNext() {
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    public Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        // Dropping the reference keeps the iterator from holding a consumed item. The reset to -1
        // makes the next call pull from the source again.
        this.nextItem = (Object) null;
        this.state = -1;
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
