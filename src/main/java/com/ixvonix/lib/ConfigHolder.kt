package com.ixvonix.lib

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether ads are shown to this user (off for subscribers and buyers); the screens that show an
 * ad banner listen to it and show or drop the banner when it changes.
 */
class ConfigHolder private constructor() {

    interface Listener {
        fun onChanged(show: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun setEnabled(value: Boolean) {
        enabled = value
        for (listener in listeners) {
            listener.onChanged(value)
        }
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        @JvmField
        val instance = ConfigHolder()

        @JvmField
        var enabled = true
    }
}
