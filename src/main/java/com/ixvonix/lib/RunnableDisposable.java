/*
 * Disposable that wraps a Runnable and runs it as its disposal action.
 */
package com.ixvonix.lib;

public final class RunnableDisposable extends DisposableBase<Runnable> {
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void onDispose(Runnable value) {
        ((Runnable) value).run();
    }

    /**
     * Shows the disposal state and the held value, as in RunnableDisposable(disposed=false, ...).
     */
    @Override
    public final String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
