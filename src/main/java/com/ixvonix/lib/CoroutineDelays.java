/*
 * Suspends a coroutine for a given time by handing a cancellable continuation to the Delay found
 * in its context, falling back to a default Delay when the interceptor is not one.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class CoroutineDelays {
    public static final Object delay(long timeMillis, Continuation2<? super Unit> continuation2) {
        // Zero or negative delays return at once without suspending.
        if (timeMillis <= 0L) {
            return Unit.INSTANCE;
        }
        CancellableContinuationImpl continuation = new CancellableContinuationImpl<>(1, CoroutineUtils.intercepted(continuation2));
        continuation.initCancellability();
        // Long.MAX_VALUE is never scheduled, so the coroutine stays suspended until it is
        // cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            findDispatcher(continuation.context).scheduleResumeAfterDelay(timeMillis, continuation);
        }
        Object result = continuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static final Delay findDispatcher(CoroutineContext context) {
        CoroutineContext.Element element = context.get(ContinuationInterceptor.Key.INSTANCE);
        Delay delay;
        if (element instanceof Delay) {
            delay = (Delay) element;
        } else {
            delay = null;
        }
        return delay == null ? DefaultDelayProvider.DELAY : delay;
    }
}
