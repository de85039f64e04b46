/*
 * Builds and refreshes a paged list of daily items and publishes its state as a LOADING, SUCCESS
 * or ERROR Resource through loadState. The data-source factory and paging config are static, so
 * every instance pages the same "daily" list in pages of 50, starting at key 1. refresh either
 * builds a new LiveData paged list and observes it forever, or reloads the current one. A reload
 * reports LOADING with the current list and then invalidates that list's data source. The
 * SingleObserver built in refresh is handed to the observer attached to each new list.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class DailyItemListViewModel {
    public static final PagedList.Config pagingConfig;
    /** The daily pictures, paged from the content server's "daily" list. */
    public static final TaskDataSource dataSourceFactory = new TaskDataSource("daily", false, false, false, null);
    public MutableLiveData loadState = new MutableLiveData();
    public LiveData pagedList;

    static {
        // Placeholders are off, so the list holds only loaded items, and the first load asks for
        // 50 rather than the library default of three pages.
        PagedList.Config.Builder builder = new PagedList.Config.Builder().setPageSize(50);
        pagingConfig = builder.setInitialLoadSizeHint(50).setEnablePlaceholders(false).build();
    }

    public DailyItemListViewModel() {
        refresh(this, false, 3);
    }

    /**
     * The mask bits override the arguments: bit 1 turns reload on and bit 2 forces recreate off.
     * The constructor passes 3, giving reload=true and recreate=false, and with no list yet that
     * reaches the build branch.
     */
    public static void refresh(DailyItemListViewModel viewModel, boolean recreate, int mask) {
        LiveData liveData;
        boolean reload = false;
        if ((mask & 1) != 0) {
            reload = true;
        }
        if ((mask & 2) != 0) {
            recreate = false;
        }
        // Serves only as a null check: a null viewModel throws here before any state changes.
        viewModel.getClass();
        LoadState loadState = LoadState.LOADING;
        // Each delivered list is the new SUCCESS state; a failure keeps the list and reports ERROR.
        SingleObserver<Object> callback = new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object list) {
                viewModel.loadState.setValue(new Resource(LoadState.SUCCESS, list, null));
            }

            @Override
            public void onError(Throwable e) {
                viewModel.loadState.setValue(new Resource(LoadState.ERROR, null, e.getMessage()));
            }
        };
        // With an existing list and no recreate, only a reload does anything; otherwise the call
        // returns and leaves state untouched.
        if (viewModel.pagedList != null && !recreate) {
            if (reload && (liveData = viewModel.pagedList) != null) {
                viewModel.loadState.setValue(new Resource(loadState, (PagedList) liveData.getValue(), null));
                LiveData liveData2 = viewModel.pagedList;
                if (liveData2 != null) {
                    PagedList pagedList = (PagedList) liveData2.getValue();
                    if (pagedList != null) {
                        DataSource dataSource = pagedList.getDataSource();
                        if (dataSource != null) {
                            // Invalidating makes the LivePagedListBuilder's LiveData create a
                            // fresh data source and emit a new list, so pagedList keeps the same
                            // LiveData object.
                            dataSource.invalidate();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // New-list path: LOADING carries no data because nothing has loaded yet.
        viewModel.loadState.setValue(new Resource(loadState, null, null));
        LiveData build = new LivePagedListBuilder(dataSourceFactory, pagingConfig).setInitialLoadKey(1).build();
        viewModel.pagedList = build;
        if (build != null) {
            // observeForever is bound to no lifecycle, so this observer receives every list the
            // LiveData emits, including those after invalidation.
            build.observeForever(new TaggedCallbackObserver(3, new PagedListObserver(viewModel, callback)::invoke));
        }
    }
}
