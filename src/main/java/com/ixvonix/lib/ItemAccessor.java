/*
 * Index-based iterator over an IndexedCollection that reads each position through elementAt. As an
 * inner class it needs its outer instance, so collection.super() binds the collection before the
 * field is set.
 */
package com.ixvonix.lib;

public final class ItemAccessor extends IndexedCollection<Object, Object>.IndexIterator<Object> {
    public final IndexedCollection collection;

    public ItemAccessor(IndexedCollection collection) {
        collection.super();
        this.collection = collection;
    }

    @Override
    public Object getItem(int i) {
        return this.collection.elementAt(i);
    }
}
