package com.ixvonix.lib;

/**
 * Extends Error, so catch blocks for Exception do not intercept it.
 */
public final class PlatformError extends Error {
    /**
     * Constructs a new {@code PlatformError} with the current stack trace and the specified detail message.
     *
     * @param message the detail message for this error.
     */
    public PlatformError(String message) {
        super(message);
        Intrinsics.f(message, "message");
    }

    public PlatformError(String message, Throwable cause) {
        super(message, cause);
    }
}
