/*
 * Wraps TypeEqualityChecker.equalTypes as a two-argument function object: invoke casts both
 * arguments to KotlinType, rejects nulls and returns the checker's boolean result boxed. The name,
 * owner and JVM signature methods describe that same method for reflection.
 */
package com.ixvonix.lib;

public final class EqualTypesFunction
extends FunctionReference
implements Function2 {
    @Override
    public final Object invoke(Object o, Object o1) {
        KotlinType first = (KotlinType) o;
        KotlinType second = (KotlinType) o1;
        Intrinsics.checkNotNullParameter(first, "p0");
        Intrinsics.checkNotNullParameter(second, "p1");
        return ((TypeEqualityChecker) receiver).equalTypes(first, second);
    }

    public EqualTypesFunction(TypeEqualityChecker checker) {
        super(2, checker);
    }

    @Override
    public final String getName() {
        return "equalTypes";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.a(TypeEqualityChecker.class);
    }

    @Override
    public final String getSignature() {
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }
}
