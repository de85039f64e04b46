/*
 * A one-argument function that casts its argument to Declaration, so any other type throws, and
 * returns the AbstractKotlinType given to its constructor.
 */
package com.ixvonix.lib;

public final class FieldGetterLambda extends LambdaBase implements Function1 {
    public FieldGetterLambda(AbstractKotlinType value) {
        super(1);
        this.value = value;
    }

    @Override
    public final Object invoke(Object it) {
        Intrinsics.f((Declaration) it, "it");
        return this.value;
    }

    public final AbstractKotlinType value;
}
