package com.ixvonix.lib

import android.view.View

/** The choices of a settings dialog, of which one is selected at a time. */
class SelectionHolder(initialCapacity: Int) {
    val items = ArrayList<View>(initialCapacity)

    fun add(item: View) {
        item.isSelected = true
    }

    fun onEffectSelected(item: View) {
        for (view in items) {
            view.isSelected = view === item
        }
    }
}
