package com.ixvonix.lib;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A disposable that holds a value and hands it to onDispose exactly once, on the first dispose.
 */
public abstract class DisposableBase<T> extends AtomicReference<T> implements Disposable {

    public DisposableBase(T value) {
        super(value);
    }

    public abstract void onDispose(T value);

    @Override
    public final void dispose() {
        T value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                onDispose(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
