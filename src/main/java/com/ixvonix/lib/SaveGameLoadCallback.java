package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.model.SaveGameBaseData;

/**
 * Bridges a saved-data load to the caller's ReportListener. Work runs on the IO scheduler and
 * results arrive on the main thread.
 */
public final class SaveGameLoadCallback implements SaveDataLoader.SavedDataResultCallback {
    public final String saveName;
    public final Context context;
    public final SaveGameSync.ReportListener callback;
    public final boolean reload;
    public final boolean notifyOnFinish;

    public SaveGameLoadCallback(Context context, SaveGameSync.ReportListener callback, String saveName, boolean reload, boolean notifyOnFinish) {
        this.saveName = saveName;
        this.context = context;
        this.callback = callback;
        this.reload = reload;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void onLoaded(SaveGameBaseData data) {
        // With no loaded data, task 3 runs for this save instead and its outcome goes straight to
        // the listener.
        if (data == null) {
            Completable completable = new CompletableObserveOn(
                    new CompletableCreate(new ContextTaskSource(3, context, saveName)).subscribeOn(Schedulers.IO),
                    AndroidSchedulers.mainThread());
            completable.subscribe(new CompletableResultListener() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    callback.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }
            });
            return;
        }
        // Non-null data is processed first. Storing waits until no other load for the same
        // saveName is pending.
        Single<SaveGameBaseData> single = new SingleObserveOn<>(
                new SingleCreate<SaveGameBaseData>(new SaveGameDataSource(context, saveName, data, reload, notifyOnFinish)).subscribeOn(Schedulers.IO),
                AndroidSchedulers.mainThread());
        single.subscribe(new SingleResultListener<SaveGameBaseData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(SaveGameBaseData data) {
                // Decrement under the map's lock, clamped at zero. A missing entry counts as 0 and
                // stays 0.
                synchronized (SaveGameSync.pendingCounts) {
                    Integer count = SaveGameSync.pendingCounts.get(saveName);
                    if (count == null) {
                        count = 0;
                    }
                    count--;
                    if (count < 0) {
                        count = 0;
                    }
                    SaveGameSync.pendingCounts.put(saveName, count);
                }
                int count = SaveGameSync.pendingCounts.get(saveName) != null ? SaveGameSync.pendingCounts.get(saveName) : 0;
                // Store only when nothing is left pending. For example, a count of 2 becomes 1 and
                // skips the store; the next success brings it to 0 and stores.
                if (!(count > 0)) {
                    new CompletableObserveOn(
                            new CompletableCreate(new SaveGameStoreSource(data, context, saveName)).subscribeOn(Schedulers.IO),
                            AndroidSchedulers.mainThread())
                            .subscribe(new SaveGameFinishObserver(saveName, callback));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public final void onError(RuntimeException e) {
        callback.onError(e);
    }
}
