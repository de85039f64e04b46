/*
 * Executor that passes each task to a wrapped executor service inside a wrapper. The wrapper
 * catches and logs any Exception the task throws, so a failing task is logged under the "Executor"
 * tag instead of escaping run.
 */
package com.ixvonix.lib;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class LoggingExecutor implements Executor {
    public final Executor delegate;

    public LoggingExecutor(ExecutorService executorService) {
        this.delegate = executorService;
    }

    @Override
    public final void execute(final Runnable runnable) {
        this.delegate.execute(new ExceptionLoggingRunnable(runnable));
    }

    public static final class ExceptionLoggingRunnable implements Runnable {
        public final Runnable task;

        public ExceptionLoggingRunnable(Runnable runnable) {
            this.task = runnable;
        }

        @Override
        public final void run() {
            try {
                this.task.run();
            } catch (Exception e) {
                SafeLog.error("Executor", "Background execution failure.", e);
            }
        }
    }
}
