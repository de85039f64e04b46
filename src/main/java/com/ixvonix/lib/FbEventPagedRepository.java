/*
 * Exposes events as a paged LiveData list, plus a separate LiveData holding the load state. The
 * first call to initPagedList builds the list from the factory. Later calls reuse that list and
 * invalidate its current data source, which makes the paging library ask the factory for a fresh
 * source and emit a new list. Both paths first publish a LOADING Resource on pagedListState.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.norsalix.art.model.FbEventItem;

public final class FbEventPagedRepository {
    /**
     * Pages hold 50 items, the first load also asks for 50, and unloaded rows get no placeholders.
     */
    public static final PagedList.Config pagedListConfig =
            new PagedList.Config.Builder()
                    .setPageSize(50)
                    .setInitialLoadSizeHint(50)
                    .setEnablePlaceholders(false)
                    .build();
    /** Each (re)load gets a fresh source of the event list. */
    public static final DataSource.Factory<Integer, FbEventItem> dataSourceFactory = new DataSource.Factory<Integer, FbEventItem>() {
        @Override
        public DataSource<Integer, FbEventItem> create() {
            return new FbEventPageDataSource();
        }
    };
    public MutableLiveData<Resource<PagedList<FbEventItem>>> pagedListState =
            new MutableLiveData<>();
    public LiveData<PagedList<FbEventItem>> pagedList;

    public FbEventPagedRepository() {
        initPagedList(this);
    }

    public static void initPagedList(FbEventPagedRepository instance) {
        LoadState loadState = LoadState.LOADING;
        PagedListObserver2 callback = new PagedListObserver2(instance);
        LiveData<PagedList<FbEventItem>> pagedList = instance.pagedList;
        if (pagedList == null) {
            instance.pagedListState.setValue(new Resource<>(loadState, null, null));
            // Loading starts at key 1, so the first page requested is page 1.
            LiveData data = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig)
                    .setInitialLoadKey(1)
                    .build();
            instance.pagedList = data;
            if (data != null) {
                PagedListObserver observer = new PagedListObserver(instance, callback);
                // observeForever attaches the observer with no lifecycle owner, so it stays
                // registered until it is removed.
                data.observeForever(observer::invoke);
            }
        } else {
            // The current list is kept as the resource's data while the reload runs.
            instance.pagedListState.setValue(new Resource<>(loadState, pagedList.getValue(), null));
            LiveData<PagedList<FbEventItem>> pagedList3 = instance.pagedList;
            if (pagedList3 != null) {
                PagedList<FbEventItem> fbEventPagedList = pagedList3.getValue();
                if (fbEventPagedList != null) {
                    DataSource<?, FbEventItem> dataSource = fbEventPagedList.getDataSource();
                    if (dataSource != null) {
                        dataSource.invalidate();
                    }
                }
            }
        }
    }
}
