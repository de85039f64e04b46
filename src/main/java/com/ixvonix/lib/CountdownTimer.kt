package com.ixvonix.lib

import android.os.Handler
import android.os.Looper

/** Runs [listener] once [millis] after [start], on the main thread, unless cancelled first. */
class CountdownTimer(private val millis: Long, private val listener: OnFinishListener) {

    fun interface OnFinishListener {
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val finish = Runnable { listener.onFinish() }

    /** Starts counting; a count already running starts again. */
    fun start() {
        handler.removeCallbacks(finish)
        handler.postDelayed(finish, millis)
    }

    fun cancel() {
        handler.removeCallbacks(finish)
    }
}
