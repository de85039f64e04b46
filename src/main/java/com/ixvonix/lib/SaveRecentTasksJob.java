/*
 * Coroutine body that serializes a list of recent task briefs to JSON with LoganSquare and stores
 * the text under the preference key prefLocalRecentList. It has no suspension points, so it
 * finishes within a single invokeSuspend call.
 */
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.bluelinelabs.logansquare.LoganSquare;
import com.norsalix.art.model.RecentTaskBrief;

import java.util.List;

@DebugMetadata(c = "com.norsalix.art.viewmodel.HomeShareViewModel$getNewTaskCount$1", f = "HomeShareViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveRecentTasksJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final List<RecentTaskBrief> tasks;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a new instance bound to the given continuation, sharing the same list.
        return (Continuation<Unit>) (Continuation) new SaveRecentTasksJob(this.tasks, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // Creates a fresh instance and runs it straight away with Unit as the resume value.
        return ((SaveRecentTasksJob) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            List<RecentTaskBrief> list = this.tasks;
            String serialize = LoganSquare.serialize(list, RecentTaskBrief.class);
            // LoganSquare's result must be non-null; a null result throws here before anything is
            // stored.
            Intrinsics.checkNotNullExpressionValue(serialize, "serialize(list, RecentTaskBrief::class.java)");
            PrefsUtil.putString("prefLocalRecentList", serialize);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure, including checked exceptions from serialization, is rethrown as it is
            // rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public SaveRecentTasksJob(List<RecentTaskBrief> tasks, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.tasks = tasks;
    }

    // Rethrows checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
