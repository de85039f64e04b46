package com.ixvonix.lib;

import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;

/**
 * Failure step launched on the main dispatcher, because Android toasts must be shown from the UI
 * thread.
 */
@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$2",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ShowDeleteFailToastCoroutine extends SuspendLambda implements Function2 {
    public final FragmentActivity activity;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowDeleteFailToastCoroutine) this.create(scope, (Continuation2<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);

        int initFlag = ToastHelper.INIT_FLAG;
        // Duration 0 is Toast.LENGTH_SHORT in Android's Toast constants.
        ToastHelper.Companion.makeText(this.activity, com.norsalix.art.coloring.color.number.paint.skull.R.string.toast_message_delete_task_fail, 0).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return (Continuation2) (new ShowDeleteFailToastCoroutine(this.activity, continuation));
    }

    public ShowDeleteFailToastCoroutine(FragmentActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }
}
