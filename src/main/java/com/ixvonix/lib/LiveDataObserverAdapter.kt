package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Hands each value of a LiveData to a handler; null values are skipped. */
class LiveDataObserverAdapter<T>(private val kind: Int, private val handler: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) {
            handler(value)
        }
    }
}
