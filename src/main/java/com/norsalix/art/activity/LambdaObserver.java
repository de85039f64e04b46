/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value
 * straight to the function. Equality and hashCode follow the wrapped function, so two wrappers of
 * the same function count as the same observer.
 */
package com.norsalix.art.activity;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

import androidx.lifecycle.Observer;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LambdaObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public LambdaObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // The other object must be both an Observer and a FunctionAdapter before the wrapped
        // functions are compared.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
