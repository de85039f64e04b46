/*
 * Unchecked exception for reflection failures, with or without the ReflectiveOperationException
 * cause.
 */
package com.ixvonix.lib;

public final class ReflectiveRuntimeException extends RuntimeException {
    public ReflectiveRuntimeException(String str) {
        super(str);
    }

    public ReflectiveRuntimeException(String str, ReflectiveOperationException reflectiveOperationException) {
        super(str, reflectiveOperationException);
    }
}
