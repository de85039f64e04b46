package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.model.PaintingTaskBrief;

public final class DeleteResultCallback implements ResourceCaches.ResultCallback {
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    public DeleteResultCallback(FragmentActivity activity, UgcPreviewDialogFragment dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Runs whatever res is. The badge update is launched only when the dialog still holds a task.
     * Sync with "type_my_work" always follows.
     */
    @Override
    public final void onResult(boolean res) {
        PaintingTaskBrief task = this.dialog.task;
        if (task != null) {
            BuildersKt.S(CoroutineScopeFactory.create(DispatcherProvider.newContext()), Dispatchers.c, new DeleteBriefCoroutine(task, null), 2);
        }
        SaveGameSync instance = SaveGameSync.INSTANCE;
        FragmentActivity host = this.activity;
        instance.getClass();
        SaveGameSync.loginWithType(host, "type_my_work");

    }

}
