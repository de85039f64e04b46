package com.ixvonix.lib

import android.os.Looper
import android.os.SystemClock
import android.util.Log
import org.json.JSONObject
import kotlin.random.Random

/**
 * The remote switch of the main-thread stall watch ("block_canary_config", applied when fetched
 * settings arrive: DelegatingCallback3). While it is on, every main-looper message that runs
 * longer than [thresholdMs] is logged.
 */
object BlockCanaryController {

    /** This run's place in the sampling range 0..9999. */
    @JvmField
    val randomSampleValue = Random.nextInt(0, 10000)

    /** A message that runs longer than this (ms) counts as a stall. */
    var thresholdMs = 1000L

    private var startedAt = 0L

    /** Takes the settings of a config entry ("threshold" in ms). */
    fun applyConfig(config: JSONObject) {
        if (config.has("threshold")) {
            thresholdMs = config.getLong("threshold")
        }
    }

    fun enable() {
        BlockMonitor.getInstance().isMonitoring = true
        Looper.getMainLooper().setMessageLogging { line ->
            if (line.startsWith(">>>>>")) {
                startedAt = SystemClock.uptimeMillis()
            } else if (line.startsWith("<<<<<") && startedAt != 0L) {
                val took = SystemClock.uptimeMillis() - startedAt
                if (took > thresholdMs) {
                    Log.w("BlockCanary", "main thread blocked for $took ms: $line")
                }
            }
        }
    }

    fun disable() {
        if (BlockMonitor.getInstance().isMonitoring) {
            BlockMonitor.getInstance().isMonitoring = false
            Looper.getMainLooper().setMessageLogging(null)
        }
    }
}
