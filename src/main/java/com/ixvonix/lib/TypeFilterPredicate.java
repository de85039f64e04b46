/*
 * Stateless predicate, shared through INSTANCE, that is true when a type's constructor is a
 * SpecialTypeConstructor and false otherwise.
 */
package com.ixvonix.lib;

public final class TypeFilterPredicate extends KotlinLambda implements Function1<UnwrappedTypeModel, Boolean> {
    public static final TypeFilterPredicate INSTANCE = new TypeFilterPredicate();

    public TypeFilterPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(UnwrappedTypeModel it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return it.getTypeConstructor() instanceof SpecialTypeConstructor;
    }
}
