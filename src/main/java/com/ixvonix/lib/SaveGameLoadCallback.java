/*
 * Receives the outcome of fetching a save by name and finishes the save on background threads,
 * reporting to a LoginManager.ReportListener on the main thread. Fetched data goes through
 * SaveGameDataSource, after which the shared pending count for saveName in LoginManager is
 * lowered. Only when that count reaches zero is the result stored through SaveGameStoreSource and
 * finished by SaveGameFinishObserver. A fetch failure, or an error from ContextTaskSource or
 * SaveGameDataSource, goes straight to the listener's onError.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.model.SaveGameBaseData;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class SaveGameLoadCallback implements SaveGameRepository.SaveDataListener {
    public final String saveName;
    public final Context context;
    public final LoginManager.ReportListener callback;
    /**
     * reload and notifyOnFinish are only passed on to SaveGameDataSource.
     */
    public final boolean reload;
    public final boolean notifyOnFinish;

    public SaveGameLoadCallback(Context context, LoginManager.ReportListener callback, String saveName, boolean reload, boolean notifyOnFinish) {
        this.saveName = saveName;
        this.context = context;
        this.callback = callback;
        this.reload = reload;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void onDataFetched(SaveGameBaseData data) {
        // With no loaded data, this device's data of the kind is saved instead and its outcome
        // goes straight to the listener.
        if (data == null) {
            Completable.create(new ContextTaskSource(context, saveName)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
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
        Single.create(new SaveGameDataSource(context, saveName, data, reload, notifyOnFinish)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SaveGameBaseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(SaveGameBaseData data) {
                        int count;
                        // The map returned by getPendingCounts is the lock, so the read, decrement
                        // and write happen as one step for any code that locks the same map.
                        // Example: with 2 pending, the first success leaves 1 and stores nothing,
                        // and the next leaves 0 and stores. A missing entry counts as 0 and stays
                        // at 0 through the clamp.
                        synchronized (LoginManager.INSTANCE.getPendingCounts()) {
                            Integer pending = LoginManager.INSTANCE.getPendingCounts().get(saveName);
                            count = Math.max(0, (pending == null ? 0 : pending) - 1);
                            LoginManager.INSTANCE.getPendingCounts().put(saveName, count);
                        }
                        // Storing waits until no other run for this save name is pending, so only
                        // the data of the success that brings the count to zero is written.
                        if (!(count > 0)) {
                            Completable.create(new SaveGameStoreSource(data, context, saveName)).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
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
    public final void onFetchFailed(RuntimeException e) {
        callback.onError(e);
    }
}
