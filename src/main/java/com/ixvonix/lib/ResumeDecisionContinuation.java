/*
 * Resumes a scoped coroutine's delegate at most once, using an atomic _decision flag that starts
 * at 0.
 */
package com.ixvonix.lib;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeDecisionContinuation<T> extends ScopedCoroutine<T> {
    /**
     * The updater finds the volatile int field by the name "_decision", so renaming that field
     * breaks class initialisation.
     */
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeDecisionContinuation.class, "_decision");
    private volatile int _decision;

    public ResumeDecisionContinuation(Continuation2 continuation, CoroutineContext2 coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final void afterCompletion(Object obj) {
        resumeOnce(obj);
    }

    @Override
    public final void resumeOnce(Object obj) {
        // State 0 is swapped to 2 and the call returns, while state 1 dispatches the result
        // through the intercepted delegate. Any other state throws. A failed swap loops to re-read
        // the state, so a second call after 0→2 sees 2 and throws.
        while (true) {
            int decision = DECISION_UPDATER.get(this);
            if (decision != 0) {
                if (decision == 1) {
                    Continuation2 intercepted = CoroutineUtils.intercepted(this.delegate);
                    Object resultValue = ContextRef.toResultValue(obj);
                    AppMonetizationHelper.dispatchResume(intercepted, resultValue, null);
                    return;
                }
                throw new IllegalStateException("Already resumed".toString());
            } else if (DECISION_UPDATER.compareAndSet(this, 0, 2)) {
                return;
            }
        }
    }
}
