package com.ixvonix.lib

import androidx.fragment.app.Fragment

/**
 * A page with a button to the picture list: the button (ClickListenerPair kind 1) opens the list
 * screen and then tells [listener].
 */
class TaskListController : Fragment() {

    fun interface Listener {
        fun onAction()
    }

    @JvmField
    var listener: Listener? = null
}
