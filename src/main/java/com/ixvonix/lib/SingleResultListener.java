package com.ixvonix.lib;

/**
 * Callbacks for one asynchronous result: a value, an error or a subscription handle.
 */
public interface SingleResultListener<T> {
    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T value);
}
