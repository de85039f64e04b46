/*
 * Runs one badge update for the painting brief it captures, as a coroutine body with no suspension
 * points. invoke builds a fresh copy through create and runs that copy's body at once with Unit,
 * so each launch gets its own instance while all copies share the same brief reference.
 */
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.norsalix.art.model.PaintingTaskBrief;

@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$1$1$onResult$1$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteBriefCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PaintingTaskBrief brief;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DeleteBriefCoroutine) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with one; otherwise the body runs to
        // its end in this single call.
        ResultKt.throwOnFailure(result);
        BadgeInfoRepository instance = BadgeInfoRepository.INSTANCE;
        BadgeInfoRepository.updateBadge(brief);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) (new DeleteBriefCoroutine(this.brief, continuation));
    }

    // Arity 2 matches the scope and continuation that invoke takes; callers pass a null
    // continuation when they only hand this object to launch.
    public DeleteBriefCoroutine(PaintingTaskBrief brief, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.brief = brief;
    }
}
