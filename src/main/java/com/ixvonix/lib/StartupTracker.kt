package com.ixvonix.lib

import android.os.SystemClock

/** When this run of the app reached its first screen (the splash). */
class StartupTracker private constructor() {

    var startTime = 0L
        private set

    fun onAppStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    companion object {
        private val instance = StartupTracker()

        @JvmStatic
        fun getInstance(): StartupTracker = instance
    }
}
