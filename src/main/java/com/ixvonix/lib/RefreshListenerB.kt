/*
 * Ad callback that reacts only to the ad closing, by calling openContinueTask on the dialog.
 */
package com.ixvonix.lib

internal class RefreshListenerB(
    private val dialog: TaskDetailDialog
) : AdManager.AdCallback() {
    override fun onAdClosed() {
        dialog.openContinueTask()
    }
}
