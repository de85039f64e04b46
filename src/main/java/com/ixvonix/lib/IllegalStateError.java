/*
 * An unchecked Error type that carries a non-null description message.
 */
package com.ixvonix.lib;

public final class IllegalStateError extends Error {
    public IllegalStateError(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
