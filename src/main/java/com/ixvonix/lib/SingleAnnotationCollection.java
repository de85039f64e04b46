/*
 * Annotation collection that matches a single fixed name. findAnnotation returns one shared
 * annotation when the requested name equals the stored name, and null otherwise.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class SingleAnnotationCollection implements AnnotationCollection {
    public final ma1 targetFqName;

    public SingleAnnotationCollection(ma1 fqName) {
        targetFqName = fqName;
    }

    @Override
    public Annotation2 findAnnotation(ma1 fqName) {
        ks1.f(fqName, "fqName");
        return ks1.a(fqName, targetFqName) ? iw0.a_4 : null;
    }

    @Override
    public boolean hasAnnotation(ma1 fqName) {
        // Delegates to the interface's default implementation, passing this collection.
        return AnnotationCollection.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Iterator<Annotation2> iterator() {
        return pv0.b;
    }
}
