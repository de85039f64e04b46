package com.ixvonix.lib;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Unlocks a task with diamonds. {@code classId} selects whether the owner is the
 * finished-task activity or the task detail dialog.
 */
public final class UnlockTaskAction implements CompletableOnSubscribe {
    public final int classId;
    public final Object owner;
    public final PaintingTaskBrief task;

    public UnlockTaskAction(Object obj, PaintingTaskBrief paintingTaskBrief, int i) {
        this.classId = i;
        this.owner = obj;
        this.task = paintingTaskBrief;
    }

    @Override
    public final void subscribe(CompletableEmitter taskCallback) {
        // classId 0 casts owner to TaskFinishedWithRecommendListActivity, and any other value
        // casts it to TaskDetailDialog. An owner of the other type throws ClassCastException.
        switch (this.classId) {
            case 0: {
                TaskFinishedWithRecommendListActivity activity = (TaskFinishedWithRecommendListActivity) this.owner;
                PaintingTaskBrief task = this.task;
                Intrinsics.f(activity, "this$0");
                Intrinsics.f(task, "$task");
                // The view model is only checked for being set here. The unlock itself goes
                // through UnlockTaskViewModel.unlockTask with "diamond", and the callback runs only after it.
                if (activity.unlockTaskViewModel != null) {
                    UnlockTaskViewModel.unlockTask(task.getId(), "diamond");
                    taskCallback.onComplete();
                    return;
                }
                // If Intrinsics.n returns, throw null raises a NullPointerException, so the
                // callback is never called while the view model is unset.
                Intrinsics.n("unlockTaskViewModel");
                throw null;
            }
            default: {
                TaskDetailDialog dialog = (TaskDetailDialog) this.owner;
                PaintingTaskBrief task = this.task;
                Intrinsics.f(dialog, "this$0");
                Intrinsics.f(task, "$task");
                if (dialog.unlockTaskViewModel != null) {
                    UnlockTaskViewModel.unlockTask(task.getId(), "diamond");
                    taskCallback.onComplete();
                    return;
                }
                Intrinsics.n("unlockTaskViewModel");
                throw null;
            }
        }
    }
}
