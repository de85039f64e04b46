package com.ixvonix.lib

/**
 * The Christmas event's guide. Its go button (ClickDispatcher7 kind 4) tells [listener], closes
 * and logs the tap.
 */
class ChristmasGuideDialog : BaseDialogFragment() {

    interface Listener {
        fun onGoClick()
    }

    var listener: Listener? = null
}
