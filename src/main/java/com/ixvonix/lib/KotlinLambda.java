package com.ixvonix.lib;

/**
 * Base of the lambda classes the compiler made, under the name the decompiled Java gives it: a
 * kotlin.jvm.internal.Lambda of the given arity.
 */
public abstract class KotlinLambda<R> extends kotlin.jvm.internal.Lambda<R> {
    public KotlinLambda(int arity) {
        super(arity);
    }
}
