/*
 * Shows the delete-failed toast on whatever dispatcher launches it; the delete flow launches it on
 * Main after an error status or an exception from the delete request.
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
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$2",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ShowDeleteFailToastCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FragmentActivity activity;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ShowDeleteFailToastCoroutine) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // Toasts need a thread with a Looper, which is why callers launch this on the main
        // dispatcher; the 0 is the duration passed to ToastHelper.
        ToastHelper.Companion.makeText(this.activity, com.norsalix.art.coloring.color.number.paint.skull.R.string.toast_message_delete_task_fail, 0).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) (new ShowDeleteFailToastCoroutine(this.activity, continuation));
    }

    // Only the activity is captured, since the toast needs a context and nothing else from the
    // flow.
    public ShowDeleteFailToastCoroutine(FragmentActivity activity, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.activity = activity;
    }
}
