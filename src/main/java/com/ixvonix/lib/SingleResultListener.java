/*
 * Re-declares RxJava's SingleObserver callbacks. A Single calls onSubscribe first, then exactly
 * one of onSuccess or onError.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public interface SingleResultListener<T> extends SingleObserver<T> {
    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T value);
}
