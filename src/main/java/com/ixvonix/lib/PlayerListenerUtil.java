/*
 * Static helpers for swapping one listener for another.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class PlayerListenerUtil {
    public static void replaceListener(@Nullable com.applovin.exoplayer2.d.f oldListener, @Nullable com.applovin.exoplayer2.d.f listener) {
        // The same reference, including both being null, means there is nothing to change.
        if (oldListener == listener) {
            return;
        }

        // The new listener gets a(null) before the old one gets b(null).
        if (listener != null) {
            listener.a(null);
        }
        if (oldListener != null) {
            oldListener.b(null);
        }
    }

    /**
     * Returns false for every argument, null included.
     */
    public static boolean isSupported(com.applovin.exoplayer2.d.f listener) {
        return false;
    }
}
