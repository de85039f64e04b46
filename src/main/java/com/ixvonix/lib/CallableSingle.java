/*
 * Wraps a Callable as an RxJava Single that runs the call on each subscription, on the subscribing
 * thread, and sends its value or failure to the observer.
 */
package com.ixvonix.lib;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends Single<T> {

    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        DisposableBase<Runnable> d = new RunnableDisposable(emptyRunnable);
        // The observer gets the disposable before the call runs, so if it disposes inside
        // onSubscribe the callable is never invoked.
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        Object v;
        try {
            v = callable.call();
            // Single forbids null values, so a null result is turned into an error through the
            // same catch path.
            if (v == null) {
                throw new NullPointerException("The callable returned a null value");
            }
        } catch (Throwable ex) {
            // Fatal errors are rethrown here instead of being delivered to the observer.
            Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                // After disposal the observer must not receive events, so the error goes to the
                // global plugin handler rather than being lost.
                RxJavaPlugins.onError(ex);
            }
            return;
        }
        // If the observer disposed while the call was running, the value is dropped.
        if (!d.isDisposed()) {
            observer.onSuccess((T) v);
        }
    }
}
