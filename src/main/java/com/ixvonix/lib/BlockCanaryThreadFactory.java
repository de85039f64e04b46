/*
 * Creates one thread per given runnable, each named "BlockCanary-File-IO". Daemon status and
 * priority are left as Thread inherits them from the creating thread.
 */
package com.ixvonix.lib;

import java.util.concurrent.ThreadFactory;

public final class BlockCanaryThreadFactory implements ThreadFactory {
    public final String threadName;

    public BlockCanaryThreadFactory() {
        threadName = "BlockCanary-File-IO";
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Intrinsics.g(runnable, "runnable");
        return new Thread(runnable, this.threadName);
    }
}
