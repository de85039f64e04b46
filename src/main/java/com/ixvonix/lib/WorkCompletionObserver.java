package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

/**
 * Once work completes, syncs saved games for the held activity under "type_my_work".
 */
public final class WorkCompletionObserver implements CompletionObserver {
    public final FragmentActivity activity;

    public WorkCompletionObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        SaveGameSync saveGameSync = SaveGameSync.INSTANCE;
        SaveGameSync.sync(this.activity, "type_my_work");
    }

    @Override
    public final void onError(Throwable e) {
        MyWorkFragment.Companion companion = MyWorkFragment.Companion;
        e.getMessage();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // The Disposable is not kept, so this observer cannot cancel the work.
        Intrinsics.checkNotNullParameter(d, "d");
    }
}
