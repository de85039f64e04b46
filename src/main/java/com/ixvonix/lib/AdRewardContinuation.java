/*
 * Runs as a coroutine body that unlocks one painting task with the source "ad" through the
 * fragment's unlock view model. create copies the captured fragment and task into a new instance,
 * and invoke creates one and runs its body with Unit. The body has no suspension points, so one
 * call to invokeSuspend finishes the work.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.Unit;

import com.norsalix.art.model.PaintingTaskBrief;

@DebugMetadata(c = "com.norsalix.art.activity.fragment.ConstellationsFragment$showAd$callback$1$AdReward$1", f = "ConstellationsFragment.kt", l = {}, m = "invokeSuspend")
public final class AdRewardContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Captured at construction and handed unchanged to each copy made by create, so every run
    // unlocks the same task for the same fragment.
    public final PaintingTaskBrief taskBrief;
    public final ConstellationsFragment fragment;

    public AdRewardContinuation(ConstellationsFragment constellationsFragment, PaintingTaskBrief paintingTaskBrief, Continuation<? super AdRewardContinuation> continuation) {
        // Arity 2 matches the Function2 shape of a coroutine scope plus a continuation.
        super(2, (Continuation) continuation);
        this.fragment = constellationsFragment;
        this.taskBrief = paintingTaskBrief;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The obj argument, the coroutine scope, is not kept; only the two captured fields carry
        // over.
        return (Continuation<Unit>) (Continuation) new AdRewardContinuation(this.fragment, this.taskBrief, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AdRewardContinuation) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result holds a failure, before any unlock is attempted.
        ResultKt.throwOnFailure(obj);
        UnlockTaskViewModel unlockTaskViewModel = this.fragment.unlockTaskViewModel;
        // The unlock only runs once the fragment's view model field is set; when it is null, the
        // lines after the if run instead.
        if (unlockTaskViewModel != null) {
            UnlockTaskViewModel.unlockTask(this.taskBrief.getId(), "ad");
            return Unit.INSTANCE;
        }
        Intrinsics.n("unlockTaskViewModel");
        throw null;
    }
}
