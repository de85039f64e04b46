package com.ixvonix.lib

/**
 * The puzzle event's dialog after a finished picture unlocks a part of the event's poster (the
 * event id is its "id" argument). Its colour button (ClickHandler3 kind 4) tells [callback] and
 * closes; its continue button (ViewClickDispatcher) only closes.
 */
class PuzzleEventDialog : BaseDialogFragment() {

    interface Callback {
        /** The user chose to colour the poster now. */
        fun onGoClicked()
    }

    @JvmField
    var callback: Callback? = null
}
