/*
 * Callback handed one Exception, which may be null, when a result arrives.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public interface ExceptionCallback {
    void onResult(@Nullable Exception exception);
}
