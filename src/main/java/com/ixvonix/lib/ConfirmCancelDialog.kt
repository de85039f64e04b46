package com.ixvonix.lib

/** A question with a cancel button (ClickDispatcher6 kind 18) that tells [listener] and closes. */
class ConfirmCancelDialog : BaseDialogFragment() {

    interface Listener {
        fun onCancel()
    }

    var listener: Listener? = null
}
