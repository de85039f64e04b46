package com.ixvonix.lib;

import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;

/**
 * Main-thread step after the delete request returns. It updates the resource caches and closes the
 * dialog.
 */
@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteUgcSuccessCoroutine extends SuspendLambda implements Function2 {
    public final String ugcId;
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteUgcSuccessCoroutine) this.create(scope, (Continuation2<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        LinkedHashMap map = ResourceCaches.lock;
        String id = ugcId;
        UgcPreviewDialogFragment fragment = dialog;
        FragmentActivity host = activity;
        // DeleteResultCallback runs when ResourceCaches reports a result for this id. The dialog
        // is dismissed below without waiting for it.
        ResourceCaches.ResourceFacade.loadPaintingTask(id, true, true, new DeleteResultCallback(host, fragment));
        ResourceCaches.ResourceFacade.setInit_(false);

        ResourceCaches.ResourceFacade.clearResourceStatus();
        // The state-loss variant avoids an IllegalStateException if the host has already saved its
        // state.
        dialog.dismissAllowingStateLoss();

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return (Continuation2) (new DeleteUgcSuccessCoroutine(this.ugcId, this.dialog, this.activity, continuation));
    }

    public DeleteUgcSuccessCoroutine(String ugcId, UgcPreviewDialogFragment dialog, FragmentActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.ugcId = ugcId;
        this.dialog = dialog;
        this.activity = activity;
    }
}
