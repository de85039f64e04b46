/*
 * On cancellation, resumes the held continuation normally with Unit and ignores the cause, so the
 * waiter goes on instead of failing. invoke casts its argument to Throwable.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class ResumeOnCancelHandler extends CancellationHandler {
    public final Continuation2<Unit> continuation;

    public ResumeOnCancelHandler(ResumableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        onCancel((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCancel(Throwable cause) {
        Continuation2<Unit> resumeTarget = this.continuation;
        Unit unit = Unit.INSTANCE;
        resumeTarget.resumeWith(unit);
    }
}
