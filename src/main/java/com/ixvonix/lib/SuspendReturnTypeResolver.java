/*
 * Resolves the return type of a reflectively called function. For a suspend function whose last
 * parameter type is a parameterized Continuation2, it takes the first lower bound of the single
 * wildcard type argument. For example, a trailing Continuation2<? super String> yields String. In
 * every other case it falls back to the caller's declared return type.
 */
package com.ixvonix.lib;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class SuspendReturnTypeResolver extends LambdaBase implements Function0 {
    public final ReturnTypeLambda owner;

    @Override
    public final Object invoke() {
        ReflectCallable callable = owner.this$0;
        MemberDescriptor descriptor = callable.getDescriptor();
        Type type = null;
        // Descriptors that are not function descriptors become null here, so they go straight to
        // the fallback.
        FunctionDescriptor suspendFunction = (FunctionDescriptor) (!(descriptor instanceof FunctionDescriptor) ? null : descriptor);
        // A suspend function carries its real return type in the trailing Continuation parameter.
        if (suspendFunction != null && suspendFunction.isSuspend()) {
            Object lastType = ListUtils.lastOrNull(callable.getCaller().getParameterTypes());
            ParameterizedType continuationType = (ParameterizedType) (!(lastType instanceof ParameterizedType) ? null : lastType);
            // A last parameter that is missing, not parameterized, or has a raw type other than
            // Continuation2 leaves type null.
            if (Intrinsics.areEqual(continuationType != null ? continuationType.getRawType() : null, Continuation2.class)) {
                Type[] actualTypeArguments = continuationType.getActualTypeArguments();
                Intrinsics.checkNotNullExpressionValue(actualTypeArguments, "continuationType.actualTypeArguments");
                Object firstArg = ArrayUtils.single(actualTypeArguments);
                WildcardType wildcardType = (WildcardType) (!(firstArg instanceof WildcardType) ? null : firstArg);
                // If the type argument is not a wildcard, or has no lower bounds array, type stays
                // null and the fallback applies.
                if (wildcardType != null) {
                    Type[] lowerBounds = wildcardType.getLowerBounds();
                    if (lowerBounds != null) {
                        type = ArrayUtils.first(lowerBounds);
                    }
                }
            }
        }
        return type == null ? owner.this$0.getCaller().getReturnType() : type;
    }

    public SuspendReturnTypeResolver(ReturnTypeLambda owner) {
        super(0);
        this.owner = owner;
    }
}
