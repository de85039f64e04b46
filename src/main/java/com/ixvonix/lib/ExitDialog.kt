package com.ixvonix.lib

/**
 * Asked when leaving a picture being painted. Its exit button (ClickListenerDispatcher kind 19)
 * tells [listener] and closes; its cancel button (ActionClickListener2 kind 21) only closes. Both
 * log PaintingTaskActivity_ExitWindow_onClick.
 */
class ExitDialog : BaseDialogFragment() {

    interface Listener {
        fun onExit()
    }

    @JvmField
    var listener: Listener? = null
}
