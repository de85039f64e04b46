/*
 * Unchecked exception that carries a message and the underlying cause, so callers need not declare
 * it.
 */
package com.ixvonix.lib;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
