package com.ixvonix.lib

/**
 * The badge choices of a badge dialog: a tap on a badge (ClickListenerPair kind 0) tells the
 * [Callbacks.listener] which badge was chosen.
 */
object BadgeDialogController {

    interface Listener {
        fun onBadgeSelected(badge: Badge2)
    }

    class Callbacks {
        @JvmField
        var listener: Listener? = null
    }
}
