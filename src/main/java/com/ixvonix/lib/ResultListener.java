package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Receives the result of a lookup. handler may be null.
 */
public interface ResultListener {
    void onResult(@Nullable EventHandler handler);
}
