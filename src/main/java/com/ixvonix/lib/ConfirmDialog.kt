package com.ixvonix.lib

/**
 * A yes/no question. Its confirm button (ClickListenerDispatcher kind 16) tells [listener] and
 * closes; its cancel button (ActionClickListener kind 28, ClickDispatcher2 kind 16) only closes.
 */
class ConfirmDialog : BaseDialogFragment() {

    interface Listener {
        fun onConfirm()
    }

    @JvmField
    var listener: Listener? = null
}
