/*
 * Puts time readings, a sync hook and handler creation behind one interface, with DEFAULT as the
 * shared ready-made instance.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public interface Clock {
    public static final DefaultClock DEFAULT = new DefaultClock();

    public void sync();

    public ClockHandler createHandler(Looper looper, @Nullable Handler.Callback callback);

    public long elapsedRealtime();

    public long uptimeMillis();
}
