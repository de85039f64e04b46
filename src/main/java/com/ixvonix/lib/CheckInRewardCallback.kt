package com.ixvonix.lib

/** When a Christmas check-in reward closes, the page shows the day lit. */
class CheckInRewardCallback(private val fragment: XmasCheckInFragment) : BaseDialogFragment.DismissListener {
    override fun onDismiss() {
        if (fragment.isAdded) {
            fragment.refreshProgress()
        }
    }
}
