/*
 * Callback contract for an asynchronous operation with no result: it receives its Disposable on
 * subscribe, then either completion or an error.
 */
package com.ixvonix.lib;

import io.reactivex.disposables.Disposable;

public abstract interface CompletionObserver {

    public abstract void onComplete();

    public abstract void onError(Throwable error);

    public abstract void onSubscribe(Disposable disposable);
}
