package com.ixvonix.lib;

/**
 * Adds getCompleted() to Deferred, returning the result typed as T.
 */
public interface ValueSupplier<T> extends Deferred {
    T getCompleted();
}
