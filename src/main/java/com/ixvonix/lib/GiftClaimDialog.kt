package com.ixvonix.lib

import android.os.Bundle

/** A gift to claim: its claim button (ClickDispatcher2 kind 20) closes, tells [listener] and logs the click. */
class GiftClaimDialog : BaseDialogFragment() {

    interface ClaimListener {
        fun onClaim()
    }

    @JvmField
    var listener: ClaimListener? = null

    fun trackClick(button: String) {
        Analytics.logEvent(Bundle().apply { putString("btn_text", button) }, "GiftClaimDialog_onClick")
    }
}
