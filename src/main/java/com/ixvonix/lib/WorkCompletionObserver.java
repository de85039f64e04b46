/*
 * Observes a Completable and, once it completes, calls LoginManager.syncData for the held activity
 * with "type_my_work". onSubscribe does not keep the Disposable, so this observer cannot cancel
 * the work.
 */
package com.ixvonix.lib;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import androidx.fragment.app.FragmentActivity;

public final class WorkCompletionObserver implements CompletableObserver {
    public final FragmentActivity activity;

    public WorkCompletionObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        LoginManager.syncData(this.activity, "type_my_work");
    }

    @Override
    public final void onError(Throwable e) {
        e.getMessage();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }
}
