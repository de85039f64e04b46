/*
 * Base for a type that forwards its arguments, type constructor, nullability, annotations and
 * member scope to a delegate that the subclass supplies through getDelegate. getCanonicalType
 * unwraps nested delegating types until it reaches one that does not delegate. A subclass can
 * override isComputed to report that its delegate is not ready yet, and toString then avoids
 * touching the delegate.
 */
package com.ixvonix.lib;

import java.util.List;

public abstract class DelegatingKotlinType extends AbstractKotlinType {

    @Override
    public final List<TypeProjection> getArguments() {
        return ((AbstractKotlinType) this.getDelegate()).getArguments();
    }

    @Override
    public final TypeParameterKey getTypeConstructor() {
        return ((AbstractKotlinType) this.getDelegate()).getTypeConstructor();
    }

    @Override
    public final boolean isMarkedNullable() {
        return ((AbstractKotlinType) this.getDelegate()).isMarkedNullable();
    }

    @Override
    public final SimpleType getCanonicalType() {
        AbstractKotlinType delegate = getDelegate();
        // The loop unwraps chains of any depth: for A to B to C, where only C does not delegate, C
        // is returned. The final cast requires that last type to be a SimpleType.
        while (delegate instanceof DelegatingKotlinType) {
            delegate = ((DelegatingKotlinType) delegate).getDelegate();
        }
        return (SimpleType) delegate;
    }

    @Override
    public final AnnotationCollection getAnnotations() {
        return ((AbstractKotlinType) this.getDelegate()).getAnnotations();
    }

    @Override
    public final MemberScope getMemberScope() {
        return ((AbstractKotlinType) this.getDelegate()).getMemberScope();
    }

    @Override
    public final String toString() {
        return this.isComputed() ? ((AbstractKotlinType) this.getDelegate()).toString() : "<Not computed yet>";
    }

    /**
     * Defaults to true; in this class only toString checks it.
     */
    public boolean isComputed() {
        return true;
    }

    public abstract AbstractKotlinType getDelegate();

}
