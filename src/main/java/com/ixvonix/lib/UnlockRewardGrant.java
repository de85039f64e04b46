package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Coroutine body that unlocks the given task with the source "ad".
 */
@CoroutineInfo(c = "com.norsalix.art.activity.fragment.PrincessEventUnlockDialogFragment$showAd$callback$1$AdReward$1", f = "PrincessEventUnlockDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class UnlockRewardGrant extends fc4 implements kb1 {

    public final FragmentActivity activity;
    public final String taskId;

    @Override
    public final Object invoke(Object o, Object o1) {
        // Builds a fresh instance before running, so each invocation has its own state.
        return ((UnlockRewardGrant) (Object) create((ab0) o, (Continuation) o1)).invokeSuspend(cu4.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UnlockTaskViewModel viewModel = new ViewModelProvider(activity).get(UnlockTaskViewModel.class);
        UnlockTaskViewModel.unlockTask(taskId, "ad");
        return cu4.a;
    }

    @Override
    public final Continuation<cu4> create(Object value, Continuation<?> completion) {
        // Each create returns a new instance with the same activity and task id and the new
        // completion.
        return (Continuation<cu4>) (Continuation) new UnlockRewardGrant(activity, taskId, (Continuation) completion);
    }

    public UnlockRewardGrant(FragmentActivity activity, String taskId, Continuation<? super UnlockRewardGrant> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.taskId = taskId;
    }
}
