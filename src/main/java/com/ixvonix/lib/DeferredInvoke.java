/*
 * Resumes the held continuation with Unit on the given dispatcher when run, so a resume can be
 * posted as a Runnable and carried out later.
 */
package com.ixvonix.lib;

public final class DeferredInvoke implements Runnable {
    public final Resumable continuation;
    public final ResumeDispatcher dispatcher;

    public DeferredInvoke(ResumableImpl continuation, ResumeDispatcher dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.continuation.resumeOn(this.dispatcher, Unit.INSTANCE);
    }
}
