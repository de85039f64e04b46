package com.ixvonix.lib;

import androidx.paging.PagedList;

public final class PagedListObserver extends Lambda implements Function1 {
    public final FbEventPagedRepository repository;
    public final PagedListObserver2 observer;

    public PagedListObserver(FbEventPagedRepository fbEventPagedRepository, PagedListObserver2 pagedListObserver2) {
        super(1);
        this.repository = fbEventPagedRepository;
        this.observer = pagedListObserver2;
    }

    @Override
    public final Object invoke(Object object) {
        // A non-PagedList argument throws ClassCastException here.
        PagedList pagedList = (PagedList)object;
        FbEventPagedRepository fbEventPagedRepository = this.repository;
        PagedListObserver2 pagedListObserver2 = this.observer;
        // Fails with NullPointerException if the repository is null.
        fbEventPagedRepository.getClass();
        Single single = new SingleCreate<>(new OnSubscribeAction(pagedList, 1)).c(SingletonHolders.lazyUs);
        ObservableSubscriber observableSubscriber = new ObservableSubscriber<>(single, SchedulerProvider.scheduler());
        observableSubscriber.subscribe(pagedListObserver2);
        // Function1 must return a value, so Unit stands in for none.
        return Unit.INSTANCE;
    }
}
