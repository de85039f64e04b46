/*
 * RxJava SingleObserver that reports the result of loading a PagedList into the repository's
 * pagedListState: a success posts a SUCCESS Resource with the list and no message, a failure posts
 * ERROR with no data and the throwable's message.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import androidx.paging.PagedList;

public final class PagedListObserver2 implements SingleObserver<Object> {
    public final FbEventPagedRepository repository;

    public PagedListObserver2(FbEventPagedRepository fbEventPagedRepository) {
        this.repository = fbEventPagedRepository;
    }

    @Override
    public final void onError(Throwable th) {
        this.repository.pagedListState.setValue(new Resource((LoadState) LoadState.ERROR, (Object) null, th.getMessage()));
    }

    @Override
    public final void onSuccess(Object obj) {
        PagedList pagedList = (PagedList) obj;
        Intrinsics.checkNotNullParameter(pagedList, "list");
        this.repository.pagedListState.setValue(new Resource((LoadState) LoadState.SUCCESS, (Object) pagedList, (String) null));
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The Disposable is not kept, so this observer cannot cancel the load.
        Intrinsics.checkNotNullParameter(disposable, "d");
    }
}
