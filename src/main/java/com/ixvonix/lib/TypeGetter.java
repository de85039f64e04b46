/*
 * Zero-argument function that reads the reflection Type from the owner's this$0 and returns it
 * converted by ReflectTypeUtil.fromJavaType.
 */
package com.ixvonix.lib;

import java.lang.reflect.Type;

public final class TypeGetter extends KotlinLambda implements Function0 {
    public final OwnerHolder owner;

    public TypeGetter(OwnerHolder ownerHolder) {
        super(0);
        this.owner = ownerHolder;
    }

    @Override
    public final Object invoke() {
        Type type = this.owner.this$0.getType();
        Intrinsics.c(type);
        return ReflectTypeUtil.fromJavaType(type);
    }
}
