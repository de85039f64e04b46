/*
 * Exposes the task list for one key as paged LiveData plus a separate LiveData of load state. The
 * constructor's refresh builds the pager from the TaskDataSource; later refreshes mark the state
 * as loading and invalidate the current list's data source so a new list is built. Each emitted
 * list passes through PagedSubscriber on an io thread, and its result becomes the SUCCESS or ERROR
 * state.
 */
package com.ixvonix.lib;

import androidx.annotation.UiThread;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PaintingTaskPager {
    
    /**
     * Pages and the first load are 100 items each, with no placeholders for unloaded rows.
     */
    public static final PagedList.Config PAGE_CONFIG =
            new PagedList.Config.Builder().setPageSize(100).setInitialLoadSizeHint(100)
                    .setEnablePlaceholders(false).build();

    public final TaskDataSource dataSource;
    /**
     * Holds LOADING from a refresh until the observer posts SUCCESS or ERROR; refresh uses it as a
     * guard against overlapping loads.
     */
    public final MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> state = new MutableLiveData<>();
    public final String taskListKey;

    /**
     * Null until the first refresh, which the constructor performs.
     */
    public LiveData<PagedList<PaintingTaskBrief>> pagedList;
    
    public PaintingTaskPager(String taskListKey,
                             boolean enableTimeEvent,
                             boolean enableGoldEvent,
                             boolean hasFirstEveryDayTask,
                             ResourceViewModel timerViewModel) {
        this.taskListKey = taskListKey;
        this.dataSource = new TaskDataSource(taskListKey, enableTimeEvent, enableGoldEvent,
                hasFirstEveryDayTask, timerViewModel);
        refresh(true);
    }
    
    public final boolean containsTaskId(String id) {
        // An empty id is never found; otherwise only items already loaded into the current list
        // are compared, so a task on a page not yet loaded gives false.
        boolean isEmpty = id.length() == 0;
        if (isEmpty) {
            return false;
        }
        
        LiveData<PagedList<PaintingTaskBrief>> currentPager = this.pagedList;
        if (currentPager != null) {
            List<PaintingTaskBrief> currentList = currentPager.getValue();
            if (currentList != null) {
                Iterator<PaintingTaskBrief> contains = currentList.iterator();
                while (contains.hasNext()) {
                    PaintingTaskBrief item = contains.next();
                    if (Objects.equals(item.getId(), id)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    @UiThread
    public final void refresh(boolean shouldReload) {
        LoadState loadState = LoadState.LOADING;
        Resource<PagedList<PaintingTaskBrief>> currentState = state.getValue();
        // While a load is pending the call is dropped, including its shouldReload request.
        if (currentState != null && currentState.isLoading()) {
            return;
        }
        
        final SingleObserver<PagedList<PaintingTaskBrief>> pageReloadListener = new SingleObserver<PagedList<PaintingTaskBrief>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            
            @Override
            public void onSuccess(PagedList<PaintingTaskBrief> list) {
                // The list delivered here is whatever PagedSubscriber emits for the pager's list.
                state.setValue(new Resource<>(LoadState.SUCCESS, list, null));
            }
            
            @Override
            public void onError(Throwable e) {
                // An error keeps only the message, with no list.
                state.setValue(new Resource<>(LoadState.ERROR, null, e.getMessage()));
            }
        };
        
        LiveData<PagedList<PaintingTaskBrief>> currentPager = pagedList;
        if (currentPager == null) {
            state.setValue(new Resource<>(loadState, null, null));
            
            // Paging starts from key 1, the same key a reload sets.
            LiveData<PagedList<PaintingTaskBrief>> pagerLiveData =
                    new LivePagedListBuilder<>(dataSource, PAGE_CONFIG)
                            .setInitialLoadKey(1)
                            .build();
            this.pagedList = pagerLiveData;

            if (pagerLiveData != null) {
                // Each new paged list gets its pictures' states off the main thread, and the result
                // is delivered on the main thread because LiveData.setValue must be called there.
                // observeForever has no lifecycle owner, so this one observer handles every later
                // list until it is removed.
                pagerLiveData.observeForever(list -> Single.create(new PagedSubscriber(0, list, this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pageReloadListener));
            }
        } else {
            // The current list stays in the LOADING resource so it can remain visible during the
            // reload.
            state.setValue(new Resource<>(loadState, currentPager != null ? currentPager.getValue() : null, null));
            if (shouldReload) {
                // Only shouldReload resets pageState's key to 1; otherwise the key is left as the
                // data source last set it.
                this.dataSource.pageState.setKey(1);
            }

            LiveData<PagedList<PaintingTaskBrief>> currentPagerB = this.pagedList;
            if (currentPagerB != null) {
                PagedList<PaintingTaskBrief> pagerResult = currentPagerB.getValue();
                if (pagerResult != null) {
                    DataSource sourceB = pagerResult.getDataSource();
                    if (sourceB != null) {
                        // Invalidating makes the LiveData from LivePagedListBuilder create a new
                        // data source and emit a new list, which the observer turns into SUCCESS;
                        // if no list has arrived yet nothing is invalidated and the state waits on
                        // the first list.
                        sourceB.invalidate();
                    }
                }
            }
        }
    }
}
