package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

/**
 * Confirming starts deletion of ugcId in a new coroutine scope.
 */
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
        BuildersKt.S(CoroutineScopeFactory.create(DispatcherProvider.newContext()), Dispatchers.c, new DeleteUgcCoroutine(this.ugcId, this.dialog, this.activity, null), 2);
    }

    /**
     * Cancelling sends no request and leaves the dialog as is.
     */
    @Override
    public final void onCancel() {

    }

}
