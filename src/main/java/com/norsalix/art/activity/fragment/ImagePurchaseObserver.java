/*
 * Receives the completion of the background unlock started by DiamondPurchaseConfirm. On success
 * it records the unlocked brief on the fragment and, if the fragment still has an activity, starts
 * a data sync tagged as a task unlock.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.LoginManager;
import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public final class ImagePurchaseObserver implements CompletableObserver {
    public final PaintingTaskBrief taskBrief;
    public final LocalTaskListFragment taskFragment;

    public ImagePurchaseObserver(LocalTaskListFragment fragment, PaintingTaskBrief brief) {
        this.taskFragment = fragment;
        this.taskBrief = brief;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onComplete() {
        // This is set before the activity check, so pendingBrief is recorded even when the
        // fragment has already detached.
        taskFragment.pendingBrief = taskBrief;

        FragmentActivity activity = taskFragment.getActivity();
        if (activity == null) {
            return;
        }
        LoginManager.syncData(activity, "type_unlock_task");
    }

    @Override
    public final void onError(Throwable e) {

    }
}
