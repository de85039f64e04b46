/*
 * Resolves ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) by reflection once, at
 * class initialization. The field stays null if the lookup throws, so callers must check it before
 * invoking.
 */
package com.ixvonix.lib;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class RemoveOnCancelMethodHolder {
    public static final Method removeOnCancelMethod;

    static {
        Method method = null;
        try {
            // Boolean.TYPE asks for the primitive boolean parameter, not Boolean.
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", new Class[]{Boolean.TYPE});
        } catch (Throwable ignored) {
            // Left null when the method cannot be resolved.
        }
        removeOnCancelMethod = method;
    }
}
