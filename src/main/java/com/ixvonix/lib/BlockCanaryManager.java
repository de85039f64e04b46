/*
 * Keeps a process-wide running flag that start and stop switch under the class lock, logging an
 * event only when the state actually changes. blockThreshold is fixed once, when the class loads,
 * to a random value from 0 to 9999.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import kotlin.random.Random;

import android.content.Context;

public final class BlockCanaryManager {
    public static boolean running;
    public static final int blockThreshold;

    public static final class BlockCanaryToggle {
        public static void start() {
            synchronized (BlockCanaryToggle.class) {
                // A second start while running does nothing, and stop below follows the same rule.
                if (!BlockCanaryManager.running) {
                    BlockCanaryManager.running = true;
                    Context context = Analytics.context;
                    ((Analytics.AnalyticsLogger) null).logEvent("BlockCanary_Start");
                    Unit unit = Unit.INSTANCE;
                }
            }
        }

        public static void stop() {
            synchronized (BlockCanaryToggle.class) {
                if (BlockCanaryManager.running) {
                    BlockCanaryManager.running = false;
                    Context context = Analytics.context;
                    ((Analytics.AnalyticsLogger) null).logEvent("BlockCanary_Stop");
                    Unit unit = Unit.INSTANCE;
                }
            }
        }
    }

    static {
        blockThreshold = Random.Default.nextInt(10000);
    }
}
