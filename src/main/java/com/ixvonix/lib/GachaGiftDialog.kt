package com.ixvonix.lib

/**
 * The constellation (gacha) event's gift picture. Its share and download buttons
 * (ClickDispatcher4 kind 15, ClickDispatcher5 kind 22) tell [listener]; close
 * (ClickDispatcher6 kind 17) only closes.
 */
class GachaGiftDialog : BaseDialogFragment() {

    interface Listener {
        fun onShare()

        fun onDownload()
    }

    @JvmField
    var listener: Listener? = null
}
