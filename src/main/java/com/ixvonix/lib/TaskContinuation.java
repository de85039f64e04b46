/*
 * Continuation that carries a finished task's outcome forward. A failed task yields a new task
 * completed with the same error, a cancelled task yields the shared cancelled task, and a
 * successful task yields the result of continueWith with the wrapped callback.
 */
package com.ixvonix.lib;

public final class TaskContinuation implements TaskCallback {

    public final TaskCallback continuation;

    public TaskContinuation(TaskCallback ca) {
        this.continuation = ca;
    }

    @Override
    public final Object then(Task2 task) throws Exception {
        Task2 trl;
        boolean failed;
        // Each read of task state takes the task's lock, so this thread sees the error and
        // cancelled values that other threads wrote under that lock.
        synchronized (task.lock) {
            failed = task.error != null;
        }
        if (failed) {
            Exception error;
            synchronized (task.lock) {
                error = task.error;
            }
            // Forward the failure through a new task that carries the same error
            Task2 trl2 = new Task2<>();
            boolean trySetError;
            synchronized (trl2.lock) {
                // complete is tested and set under one lock, so the error is set at most once; if
                // the task is already complete, the method throws.
                if (trl2.complete) {
                    trySetError = false;
                } else {
                    trl2.complete = true;
                    trl2.error = error;
                    // notifyAll wakes threads waiting on the lock before the registered callbacks
                    // are dispatched.
                    trl2.lock.notifyAll();
                    trl2.dispatchCallbacks();
                    trySetError = true;
                }
            }
            if (!trySetError) {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
            return trl2;
        } else {
            // Cancellation is checked only after the error check, so a task that holds an error is
            // treated as failed.
            boolean cancelled;
            synchronized (task.lock) {
                cancelled = task.cancelled;
            }
            if (cancelled) {
                trl = Task2.CANCELLED_TASK;
            } else {
                trl = task.continueWith(this.continuation);
            }
            return trl;
        }
    }
}
