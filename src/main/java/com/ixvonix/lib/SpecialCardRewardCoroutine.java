/*
 * Coroutine body launched after a rewarded ad is earned; it unlocks the captured painting task
 * with the source "ad". create copies the captured dialog and task into a fresh instance, and
 * invoke creates one and runs invokeSuspend at once. The body has no suspension points, so it
 * finishes in a single call. It first rethrows any failure carried in the result, then throws if
 * the dialog's unlockTaskViewModel is not initialized, and only then unlocks.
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

@DebugMetadata(c = "com.norsalix.art.activity.fragment.PrincessEventFragment$showAd$callback$1$AdReward$1", f = "PrincessEventFragment.kt", l = {}, m = "invokeSuspend")
public final class SpecialCardRewardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrincessEventDialog viewModel;
    public final PaintingTaskBrief brief;

    public SpecialCardRewardCoroutine(PrincessEventDialog princessEventDialog, PaintingTaskBrief paintingTaskBrief, Continuation<? super SpecialCardRewardCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = princessEventDialog;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SpecialCardRewardCoroutine(this.viewModel, this.brief, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SpecialCardRewardCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.viewModel.unlockTaskViewModel == null) {
            Intrinsics.throwUninitializedProperty("unlockTaskViewModel");
            throw null;
        }
        // The id comes from the brief captured at construction, so every run unlocks that same
        // task.
        UnlockTaskViewModel.unlockTask(this.brief.getId(), "ad");
        return Unit.INSTANCE;
    }
}
