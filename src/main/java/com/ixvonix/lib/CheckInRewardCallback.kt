package com.ixvonix.lib

/**
 * When a Christmas check-in reward closes, the page shows the day lit and its calendar day drawn
 * checked (CheckInDismissListener), so the claimed day takes no second claim.
 */
class CheckInRewardCallback(private val fragment: XmasCheckInFragment) : BaseDialogFragment.DismissListener {
    override fun onDismiss() {
        if (fragment.isAdded) {
            CheckInDismissListener(fragment).onDismiss()
        }
    }
}
