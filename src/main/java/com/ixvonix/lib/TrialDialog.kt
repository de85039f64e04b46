package com.ixvonix.lib

/**
 * The free-trial offer. Its choose button (ActionClickListener kind 5) tells [listener], logs the
 * choice and closes the dialog.
 */
class TrialDialog : BaseDialogFragment() {

    interface Listener {
        fun onSelected()
    }

    @JvmField
    var listener: Listener? = null

    /** Logs which button was tapped. */
    fun track(button: String) {
        Analytics.logEvent(BundleUtils.bundleOf("button", button), "TrialDialog_onClick")
    }

    fun closeDialog() {
        dismissAllowingStateLoss()
    }
}
