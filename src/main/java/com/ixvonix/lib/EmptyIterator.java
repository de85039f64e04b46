package com.ixvonix.lib;

import java.util.Iterator;
import java.util.NoSuchElementException;

public enum EmptyIterator implements Iterator<Object> {
    INSTANCE;

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return false;
    }

    @Override // java.util.Iterator
    public final Object next() {
        throw new NoSuchElementException();
    }

    /**
     * Passes false to checkState because next() can never have returned an element.
     */
    @Override // java.util.Iterator
    public final void remove() {
        ContextRef.checkState(false, "no calls to next() since the last call to remove()");
    }
}
