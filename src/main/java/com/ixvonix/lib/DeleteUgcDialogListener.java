/*
 * Turns a confirmation from the delete dialog into a background delete of one item; a cancel does
 * nothing.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.fragment.app.FragmentActivity;

public final class DeleteUgcDialogListener implements DeleteConfirmDialog.ConfirmListener {
    public final String ugcId;
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    public DeleteUgcDialogListener(FragmentActivity activity, UgcPreviewDialogFragment dialog, String ugcId) {
        this.ugcId = ugcId;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Each call builds a fresh IO scope and launches its own delete, whose body blocks on the
        // network, so this method returns at once.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteUgcCoroutine(this.ugcId, this.dialog, this.activity, null));
    }

    /**
     * On cancel nothing is sent and the item is left as it is.
     */
    @Override
    public final void onCancel() {

    }

}
