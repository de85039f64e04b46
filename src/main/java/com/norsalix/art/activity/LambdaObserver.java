package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.CallableFunction;
import com.ixvonix.lib.Checks;
import com.ixvonix.lib.FunctionDelegateHolder;
import com.ixvonix.lib.OneArgFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a one-argument function to a LiveData Observer by calling the function with each new
 * value.
 */
public final class LambdaObserver implements Observer, FunctionDelegateHolder {
    public final OneArgFunction function;

    public LambdaObserver(OneArgFunction function) {
        this.function = function;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Observer) || !(obj instanceof FunctionDelegateHolder)) {
            return false;
        }
        // Equality and hashCode both come from the wrapped function, so two wrappers around the
        // same function count as one observer.
        return Checks.areEqual(this.function, ((FunctionDelegateHolder) obj).getFunctionDelegate());
    }

    @Override
    @NotNull
    public final CallableFunction<?> getFunctionDelegate() {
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
