package com.ixvonix.lib

import android.util.Log

/** The ad layer's debug log (used when AdSettings.debugLog is on). */
object PluginLogger {
    @JvmStatic
    fun log(message: String) {
        Log.d("MADAdController", message)
    }
}
