/*
 * Live view of a backing collection that shows only the elements a predicate accepts. Nothing is
 * copied: every query walks the backing collection again, and every write goes straight through to
 * it. Adds are checked against the predicate and rejected with IllegalArgumentException. Removals,
 * clear and retainAll touch only the elements the predicate accepts, so the rest of the backing
 * collection stays as it was. Iteration is delegated to FilteredIterator, while size, isEmpty and
 * toArray are worked out by scanning.
 */
package com.ixvonix.lib;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public class FilteredCollection<E> extends AbstractCollection<E> {
    /**
     * Changes made directly to this collection show up in the view at once, because every method
     * reads it afresh.
     */
    public final Collection<E> unfiltered;
    public final Predicate2<? super E> predicate;

    public FilteredCollection(Collection<E> unfiltered, Predicate2<? super E> predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(E e2) {
        if (this.predicate.apply(e2)) {
            return this.unfiltered.add(e2);
        }
        // A rejected element never reaches the backing collection, so anything added through the
        // view is also visible in it.
        throw new IllegalArgumentException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection<? extends E> collection) {
        // Every element is checked before any is added, so one rejected element leaves the backing
        // collection unchanged.
        for (E e2 : collection) {
            if (!this.predicate.apply(e2)) {
                throw new IllegalArgumentException();
            }
        }
        return this.unfiltered.addAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        Iterable<E> iterable = this.unfiltered;
        Predicate2<? super E> predicate = this.predicate;
        int i = 0;
        // For a random-access list, the kept elements are compacted in place with set and the tail
        // is then removed in one subList clear, which avoids a shifting remove for each match.
        // Other collections remove through their iterator.
        if (!(iterable instanceof RandomAccess) || !(iterable instanceof List)) {
            Iterator<E> it = iterable.iterator();
            predicate.getClass();
            while (it.hasNext()) {
                if (predicate.apply(it.next())) {
                    it.remove();
                }
            }
            return;
        }
        List list = (List) iterable;
        predicate.getClass();
        int i2 = 0;
        // i scans every element and i2 is the next write slot. For [a, X, b] where only X matches,
        // b is copied to slot 1 and the tail from index 2 is cleared, which leaves [a, b].
        while (i < list.size()) {
            Object obj = list.get(i);
            if (!predicate.apply((E) obj)) {
                if (i > i2) {
                    try {
                        list.set(i2, obj);
                    } catch (IllegalArgumentException | UnsupportedOperationException e) {
                        // If the list refuses set, the helper is handed the list and predicate
                        // along with the write and scan positions at which the refusal happened.
                        DispatcherProvider.removeRemainingIf(list, predicate, i2, i);
                        return;
                    }
                }
                i2++;
            }
            i++;
        }
        list.subList(i2, list.size()).clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        boolean z;
        // getClass is called only to throw NullPointerException early when the backing collection
        // is null.
        this.unfiltered.getClass();
        try {
            z = this.unfiltered.contains(obj);
        } catch (NullPointerException | ClassCastException e) {
            z = false;
        }
        // The predicate is asked only about an object the backing collection already holds.
        if (z) {
            return this.predicate.apply((E) obj);
        }
        return false;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean containsAll(final Collection<?> collection) {
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        Iterable<E> iterable = this.unfiltered;
        Predicate2<? super E> predicate = this.predicate;
        Iterator<E> it = iterable.iterator();
        // A null predicate makes isEmpty throw a NullPointerException naming "predicate".
        if (predicate != null) {
            // i ends as the index of the first matching element, or -1 when none matches
            int i = 0;
            while (true) {
                if (it.hasNext()) {
                    if (!predicate.apply(it.next())) {
                        i++;
                    } else {
                        break;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
            // The view is empty exactly when the scan reached the end without a match, which
            // leaves i at -1.
            return !(i != -1);
        }
        throw new NullPointerException("predicate");
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator<E> iterator() {
        Iterator<E> it = this.unfiltered.iterator();
        Predicate2<? super E> predicate = this.predicate;
        it.getClass();
        predicate.getClass();
        return (Iterator<E>) new FilteredIterator(it, predicate);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        // An object that is present in the backing collection but rejected by the predicate is
        // left alone, and the method returns false.
        return contains(obj) && this.unfiltered.remove(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection<?> collection) {
        Iterator<E> it = this.unfiltered.iterator();
        boolean z = false;
        while (it.hasNext()) {
            E next = it.next();
            // An element the predicate rejects is kept even when the argument lists it, so only
            // the view is affected.
            if (this.predicate.apply(next) && collection.contains(next)) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection<?> collection) {
        Iterator<E> it = this.unfiltered.iterator();
        boolean z = false;
        while (it.hasNext()) {
            E next = it.next();
            // Only accepted elements that are missing from the argument are removed; elements the
            // predicate rejects always stay.
            if (this.predicate.apply(next) && !collection.contains(next)) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        int i = 0;
        for (E e2 : this.unfiltered) {
            if (this.predicate.apply(e2)) {
                i++;
            }
        }
        return i;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        // Built through the filtered iterator, so the array holds only accepted elements, in
        // iteration order.
        Iterator<E> it = iterator();
        ArrayList<E> list = new ArrayList<>();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list.toArray();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final <T> T[] toArray(T[] tArr) {
        // Fills or replaces tArr following the ArrayList.toArray rules, again with accepted
        // elements only.
        Iterator<E> it = iterator();
        ArrayList<E> list = new ArrayList<>();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list.toArray(tArr);
    }
}
