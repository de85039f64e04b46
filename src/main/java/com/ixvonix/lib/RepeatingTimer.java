/*
 * Calls the listener every delaySeconds on the main thread by posting a runnable that notifies and
 * then reposts itself. start begins the chain and the runnable calls it again, so each extra start
 * call adds another independent chain of ticks.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class RepeatingTimer {
    public final long delaySeconds;
    public final Handler handler;
    /**
     * Read on every tick, so it can be set or replaced at any time; a null skips the notification
     * only.
     */
    public TickListener listener;
    public final Runnable tickRunnable;

    public interface TickListener {
        void onTick();
    }

    public RepeatingTimer(long delaySeconds) {
        this.delaySeconds = delaySeconds;
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.tickRunnable = new Runnable() {
            @Override
            public final void run() {
                TickListener tickListener = RepeatingTimer.this.listener;
                if (tickListener != null) {
                    tickListener.onTick();
                }
                // Reposting after each tick keeps the chain running whether or not a listener is
                // set.
                RepeatingTimer.this.start();
            }
        };
    }

    public final void start() {
        this.handler.postDelayed(this.tickRunnable, TimeUnit.SECONDS.toMillis(this.delaySeconds));
    }
}
