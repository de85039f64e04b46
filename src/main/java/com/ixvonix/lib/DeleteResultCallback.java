/*
 * Reacts to the finish signal in two steps: it refreshes the badge of the dialog's current task on
 * an IO coroutine, then starts a data sync for the "type_my_work" kind.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.norsalix.art.model.PaintingTaskBrief;

public final class DeleteResultCallback implements AdListenerHolder.AdFinishListener {
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    public DeleteResultCallback(FragmentActivity activity, UgcPreviewDialogFragment dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * The boolean result is never read, so both outcomes take the same path. launch returns
     * without waiting, so the sync can start before the badge update ends; a null task skips only
     * the badge step.
     */
    @Override
    public final void onResult(boolean res) {
        PaintingTaskBrief task = this.dialog.task;
        if (task != null) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteBriefCoroutine(task, null));
        }
        LoginManager.syncData(this.activity, "type_my_work");

    }

}
