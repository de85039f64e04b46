/*
 * Wraps a TypeMapper as a one-argument callback that maps each AbstractKotlinType it receives.
 */
package com.ixvonix.lib;

public final class DelegatingFunction1 extends LambdaBase implements Callback2 {
    public final TypeMapper source;

    public DelegatingFunction1(TypeMapper typeMapper) {
        super(1);
        this.source = typeMapper;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of any other type throws ClassCastException before mapType runs.
        AbstractKotlinType it = (AbstractKotlinType) obj;
        TypeMapper typeMapper = this.source;
        KotlinChecks.checkNotNullExpressionValue(it, "it");
        return typeMapper.mapType(it);
    }
}
