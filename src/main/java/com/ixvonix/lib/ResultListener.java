package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Receives the result of a lookup. result may be null.
 */
public interface ResultListener {
    void onResult(@Nullable Object result);
}
