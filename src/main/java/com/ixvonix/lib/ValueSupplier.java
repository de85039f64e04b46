/*
 * A coroutine Deferred that also exposes its finished value, typed as T, through getCompleted.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.Deferred;

public interface ValueSupplier<T> extends Deferred {
    T getCompleted();
}
