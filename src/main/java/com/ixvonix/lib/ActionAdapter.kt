package com.ixvonix.lib

/** The action a list row's button runs (ActionClickListener2 kind 16 calls [OnActionListener.onAction]). */
object ActionAdapter {
    fun interface OnActionListener {
        fun onAction()
    }
}
