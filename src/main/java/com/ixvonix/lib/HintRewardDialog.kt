package com.ixvonix.lib

/**
 * The journey page's hint offer: only its answer is named in this app (HintRewardCallback2): the
 * user declines, or confirms and gets the hints.
 */
class HintRewardDialog {
    interface Listener {
        fun onCancel()
        fun onConfirm()
    }
}
