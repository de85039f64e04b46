/*
 * Base for Kotlin type values that fixes equality and hashing, while subclasses supply the
 * constructor, arguments, nullability, member scope and canonical form. equals rejects a pair
 * whose nullability differs before any structural work. It then hands the two canonical unwrapped
 * forms to LazyFactory.equalTypes under ClassicTypeContext. hashCode computes its value once and
 * keeps it in the hash field.
 */
package com.ixvonix.lib;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

public abstract class AbstractKotlinType implements Annotated, KotlinTypeMarker {
    /**
     * Cached hash code, where 0 means not computed yet; a type whose computed hash really is 0 is
     * recomputed on every call.
     */
    public int hash;

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractKotlinType)) {
            return false;
        }
        if (this.isMarkedNullable() != ((AbstractKotlinType) obj).isMarkedNullable()) {
            return false;
        }
        UnwrappedKotlinType canonicalType = this.getCanonicalType();
        UnwrappedKotlinType canonicalType2 = ((AbstractKotlinType) obj).getCanonicalType();
        equal = LazyFactory.equalTypes(ClassicTypeContext.INSTANCE, canonicalType, canonicalType2);
        return equal;
    }

    public abstract UnwrappedKotlinType getCanonicalType();

    public abstract List<KotlinTypeArgument> getArguments();

    public abstract KotlinMemberScope getMemberScope();

    public abstract KotlinTypeConstructor getTypeConstructor();

    @Override
    public final int hashCode() {
        int hashCode;
        int i = this.hash;
        if (i != 0) {
            return i;
        }
        // Error types take the identity hash from Object instead of the structural formula below.
        if (ActivityUtils.isErrorType(this)) {
            hashCode = super.hashCode();
        } else {
            // Result is (constructorHash*31 + argumentsHash)*31 + (nullable ? 1 : 0); for example
            // constructor 2, arguments 5 and nullable give (62+5)*31+1 = 2078.
            int hashCode2 = getTypeConstructor().hashCode() * 31;
            List<KotlinTypeArgument> arguments = getArguments();
            int i2 = 0;
            int id = (arguments.hashCode() + hashCode2) * 31;
            if (isMarkedNullable()) {
                i2 = 1;
            }
            hashCode = id + i2;
        }
        this.hash = hashCode;
        return hashCode;
    }

    public abstract boolean isMarkedNullable();

    public abstract AbstractKotlinType refine(KotlinTypeRefiner kotlinTypeRefiner);
}
