/*
 * Lazily gives each thread its own ThreadState. It is created on that thread's first call and
 * reused afterwards, so no locking is needed.
 */
package com.ixvonix.lib;

public final class PerThreadHolder {
    public static final ThreadLocal<ThreadState> threadInstances = new ThreadLocal<>();

    public static ThreadState getInstance() {
        ThreadState threadState = threadInstances.get();
        if (threadState == null) {
            threadState = new ThreadStateImpl(Thread.currentThread());
            threadInstances.set(threadState);
        }
        return threadState;
    }
}
