/*
 * Finishes a successful delete on the main thread. It reloads the painting task for the id,
 * passing a callback that later updates the badge and syncs data, then clears the resource status
 * and dismisses the preview dialog.
 */
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.fragment.app.FragmentActivity;


@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteUgcSuccessCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String ugcId;
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DeleteUgcSuccessCoroutine) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String id = ugcId;
        UgcPreviewDialogFragment fragment = dialog;
        FragmentActivity host = activity;
        // The two true flags are passed as they stand. The callback gets the activity and the
        // dialog, and it reads the dialog's task when it fires, which can be after the dismiss
        // below.
        AdListenerHolder.ResourceFacade.loadPaintingTask(id, true, true, new DeleteResultCallback(host, fragment));
        AdListenerHolder.ResourceFacade.clearResourceStatus();
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
        // once the activity's state is saved; this can happen because this step runs after a
        // network round trip.
        dialog.dismissAllowingStateLoss();

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        return (Continuation) new DeleteUgcSuccessCoroutine(this.ugcId, this.dialog, this.activity, continuation);
    }

    public DeleteUgcSuccessCoroutine(String ugcId, UgcPreviewDialogFragment dialog, FragmentActivity activity, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.ugcId = ugcId;
        this.dialog = dialog;
        this.activity = activity;
    }
}
