package com.ixvonix.lib;

import androidx.paging.PagedList;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hands each new paged list of a paged repository to its result observer, on the main thread after
 * a pass through the io scheduler.
 */
public final class PagedListObserver extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Object repository;
    public final SingleObserver<Object> observer;

    public PagedListObserver(Object repository, SingleObserver<Object> observer) {
        super(1);
        this.repository = repository;
        this.observer = observer;
    }

    @Override
    public final Unit invoke(Object object) {
        // A non-PagedList argument throws ClassCastException here.
        PagedList pagedList = (PagedList) object;
        // Fails with NullPointerException if the repository is null.
        this.repository.getClass();
        Single.just((Object) pagedList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.observer);
        // Function1 must return a value, so Unit stands in for none.
        return Unit.INSTANCE;
    }
}
