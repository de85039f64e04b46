package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps a screen's loading view up for at least [MIN_SHOW_MILLIS] once shown, so that a fast
 * answer does not flash it: until then a hide waits in the hide listener.
 */
class LoadingState {
    private val handler = Handler(Looper.getMainLooper())
    private var canHide = true
    private var hideListener: (() -> Unit)? = null
    private val release = Runnable {
        canHide = true
        val listener = hideListener
        hideListener = null
        listener?.invoke()
    }

    /** The pending hide is dropped when the screen goes. */
    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                handler.removeCallbacks(release)
                hideListener = null
            }
        })
    }

    fun startLoading(owner: LifecycleOwner) {
        handler.removeCallbacks(release)
        canHide = false
        hideListener = null
        handler.postDelayed(release, MIN_SHOW_MILLIS)
    }

    fun getCanHideLoading(): Boolean = canHide

    fun setHideLoadingListener(listener: () -> Unit) {
        hideListener = listener
    }

    fun stopLoading() {
        handler.removeCallbacks(release)
        canHide = true
        hideListener = null
    }

    companion object {
        const val MIN_SHOW_MILLIS = 500L
    }
}
