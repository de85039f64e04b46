package com.ixvonix.lib

import android.os.Handler
import android.os.Looper

/** The main thread's handler for a UI step that runs a little later (a tab click after a close). */
object CoroutineExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        handler.postDelayed(action, delayMillis)
    }

    /** Drops the pending steps; null drops them all. */
    fun removeCallbacksAndMessages(token: Any?) {
        handler.removeCallbacksAndMessages(token)
    }
}
