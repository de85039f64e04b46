/*
 * Gives every thread it creates the fixed name heartbeat-information-executor.
 */
package com.ixvonix.lib;

import java.util.concurrent.ThreadFactory;

public final class HeartbeatThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
