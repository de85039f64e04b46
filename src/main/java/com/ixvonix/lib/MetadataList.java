/*
 * Presents a list of Annotation2 entries as an AnnotationCollection. Emptiness, iteration and
 * toString go straight to the list, while key lookup and contains use the interface's default
 * implementations over this collection.
 */
package com.ixvonix.lib;

import java.util.Iterator;
import java.util.List;

public final class MetadataList implements AnnotationCollection {
    public final List<Annotation2> entries;

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * this collection.
     */
    public MetadataList(List<? extends Annotation2> entries) {
        this.entries = (List<Annotation2>) entries;
    }

    @Override
    public final Annotation2 getEntry(AnnotationKey field) {
        return AnnotationCollection.DefaultImpls.getEntry(this, field);
    }

    @Override
    public final boolean isEmpty() {
        return this.entries.isEmpty();
    }

    @Override
    public final Iterator<Annotation2> iterator() {
        return this.entries.iterator();
    }

    @Override
    public final boolean contains(AnnotationKey field) {
        return AnnotationCollection.DefaultImpls.contains(this, field);
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }
}
