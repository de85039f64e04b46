/*
 * Coroutine body, launched by BadgeAdLoadedCallback after a reward, that unlocks the brief's
 * painting task with the source tag "ad". The fragment's unlockTaskViewModel must be initialized
 * by the time it runs, or the body throws before anything is unlocked.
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

@DebugMetadata(c = "com.norsalix.art.activity.fragment.BadgeEventFragment$showAd$1$AdLoaded$1$AdReward$1", f = "BadgeEventFragment.kt", l = {}, m = "invokeSuspend")
public final class BadgeRewardUnlockTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BadgeEventFragment fragment;

    public final PaintingTaskBrief brief;

    public BadgeRewardUnlockTask(BadgeEventFragment hostFragment, PaintingTaskBrief brief, Continuation<? super BadgeRewardUnlockTask> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = hostFragment;
        this.brief = brief;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new BadgeRewardUnlockTask(this.fragment, this.brief, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BadgeRewardUnlockTask) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure carried in the resume value before doing any work.
        ResultKt.throwOnFailure(obj);
        if (this.fragment.unlockTaskViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlockTaskViewModel");
            throw null;
        }
        UnlockTaskViewModel.unlockTask(this.brief.getId(), "ad");
        return Unit.INSTANCE;
    }
}
