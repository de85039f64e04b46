package com.ixvonix.lib;

/**
 * Callbacks for an asynchronous result; onSuccess carries the value.
 */
public interface ResultObserver<T> {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable disposable);

    void onSuccess(T t);
}
