/*
 * Last stage of the similar-list load. It takes the processed result, which SimilarListCallback
 * delivers on the main thread, and publishes it to the owner's LiveData as SUCCESS. An error is
 * published as ERROR with the throwable's message.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.SimilarResource;

import io.reactivex.disposables.Disposable;

public final class SimilarListObserver implements SingleResultListener {

    public final SimilarListResource owner;

    public SimilarListObserver(SimilarListResource owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {

        this.owner.resultLiveData.setValue(new Resource<>(LoadState.ERROR, null, error.getMessage()));
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The subscription is not tracked.
    }

    @Override
    public final void onSuccess(Object list) {
        // The result arrives untyped through SingleResultListener, so it is cast back to
        // SimilarResource; any other type throws ClassCastException.
        SimilarResource similarResource = (SimilarResource) list;
        this.owner.resultLiveData.setValue(new Resource<>(LoadState.SUCCESS, similarResource, null));
    }
}
