package com.ixvonix.lib

/** The swim (bikini) event's video offer; its watch button (ClickDispatcher6's last kind) runs [onWatchVideo]. */
class BikiniEventDialog : BaseDialogFragment() {

    var onWatchVideo: (() -> Unit)? = null
}
