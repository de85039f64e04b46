/*
 * A MaybeObserver that redeclares its four callbacks: success, empty completion, error and
 * subscription.
 */
package com.ixvonix.lib;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> extends MaybeObserver<T> {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable disposable);

    void onSuccess(T t);
}
