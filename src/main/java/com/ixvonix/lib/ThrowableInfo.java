/*
 * Copies a Throwable's localized message, class name and mapped stack trace. It converts the cause
 * chain recursively with the same mapper and stops where getCause returns null.
 */
package com.ixvonix.lib;

public final class ThrowableInfo {
    public final ThrowableInfo cause;
    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;

    public ThrowableInfo(Throwable th, StackTraceMapper stackTraceMapper) {
        this.message = th.getLocalizedMessage();
        this.className = th.getClass().getName();
        this.stackTrace = stackTraceMapper.map(th.getStackTrace());
        Throwable cause2 = th.getCause();
        this.cause = cause2 == null ? null : new ThrowableInfo(cause2, stackTraceMapper);
    }
}
