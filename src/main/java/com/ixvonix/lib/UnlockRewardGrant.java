package com.ixvonix.lib;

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
        return ((UnlockRewardGrant) (Object) create((ab0) o, (Continuation2) o1)).invokeSuspend(cu4.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.checkResult(result);
        UnlockTaskViewModel viewModel = new ViewModelProvider(activity).get(UnlockTaskViewModel.class);
        UnlockTaskViewModel.unlockTask(taskId, "ad");
        return cu4.a;
    }

    @Override
    public final Continuation2<cu4> create(Object value, Continuation2<?> completion) {
        // Each create returns a new instance with the same activity and task id and the new
        // completion.
        return (Continuation2<cu4>) (Continuation2) new UnlockRewardGrant(activity, taskId, (Continuation2) completion);
    }

    public UnlockRewardGrant(FragmentActivity activity, String taskId, Continuation2<? super UnlockRewardGrant> completion) {
        super(2, (Continuation2) completion);
        this.activity = activity;
        this.taskId = taskId;
    }
}
