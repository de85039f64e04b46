/*
 * Kotlin suspend lambda with two parameters that unlocks one task with the source "ad". invoke
 * creates a fresh instance bound to the given continuation and runs invokeSuspend on it directly.
 * invokeSuspend rethrows a failed prior result and then calls the unlock. The body has no
 * suspension points, so it finishes in one step and returns Unit.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

@DebugMetadata(c = "com.norsalix.art.activity.fragment.PrincessEventUnlockDialogFragment$showAd$callback$1$AdReward$1", f = "PrincessEventUnlockDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class UnlockRewardGrant extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FragmentActivity activity;
    public final String taskId;

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((UnlockRewardGrant) (Object) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UnlockTaskViewModel viewModel = new ViewModelProvider(activity).get(UnlockTaskViewModel.class);
        UnlockTaskViewModel.unlockTask(taskId, "ad");
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call copies the activity and task id into a new instance, so one lambda object can
        // be started more than once.
        return (Continuation<Unit>) (Continuation) new UnlockRewardGrant(activity, taskId, (Continuation) completion);
    }

    public UnlockRewardGrant(FragmentActivity activity, String taskId, Continuation<? super UnlockRewardGrant> completion) {
        // Arity 2 matches the Function2 interface this lambda implements.
        super(2, (Continuation) completion);
        this.activity = activity;
        this.taskId = taskId;
    }
}
