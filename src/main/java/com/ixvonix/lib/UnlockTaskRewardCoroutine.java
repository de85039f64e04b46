/*
 * Coroutine body launched after a rewarded ad that unlocks a painting task by its id with "ad".
 * create builds a fresh instance bound to the same fragment and brief. invoke creates one and runs
 * invokeSuspend at once; the body has no suspension point, so it completes in that single call. It
 * requires the fragment's unlockTaskViewModel to be initialized.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.Unit;

import com.norsalix.art.model.PaintingTaskBrief;

@DebugMetadata(m = "invokeSuspend", c = "com.norsalix.art.activity.fragment.MothersDayFragment$showAd$callback$1$AdReward$1", f = "MothersDayFragment.kt", l = {})
/* compiled from: MothersDayFragment.kt */
public final class UnlockTaskRewardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaintingTaskBrief brief;
    public final MothersDayFragment fragment;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UnlockTaskRewardCoroutine(this.fragment, this.brief, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UnlockTaskRewardCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure passed in before doing any work.
        ResultKt.throwOnFailure(result);
        // An uninitialized view model stops the coroutine with
        // UninitializedPropertyAccessException before any unlock happens.
        if (this.fragment.unlockTaskViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlockTaskViewModel");
            throw null;
        }
        // The id comes from the brief captured at launch, paired with the literal "ad".
        UnlockTaskViewModel.unlockTask(this.brief.getId(), "ad");
        return Unit.INSTANCE;
    }

    public UnlockTaskRewardCoroutine(MothersDayFragment mothersDayFragment, PaintingTaskBrief paintingTaskBrief, Continuation<? super UnlockTaskRewardCoroutine> continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, (Continuation) continuation);
        this.fragment = mothersDayFragment;
        this.brief = paintingTaskBrief;
    }
}
