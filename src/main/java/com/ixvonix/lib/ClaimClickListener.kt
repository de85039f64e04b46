package com.ixvonix.lib

import android.view.View

/** The claim button of a remaining-reward dialog: the rewards are already given, so it closes. */
class ClaimClickListener(private val dialog: BaseDialogFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismissAllowingStateLoss()
        Analytics.logEvent("ChristmasEvent_ClaimDialog_onClick")
    }
}
