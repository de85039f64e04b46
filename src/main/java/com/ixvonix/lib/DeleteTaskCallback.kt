/*
 * Receives the outcome of a delete attempt through the ad-finish listener interface: success
 * closes the dialog, while failure shows a short toast and logs an error analytics event.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

internal class DeleteTaskCallback(
    private val dialog: TaskDetailDialog,
    private val activity: FragmentActivity,
) : AdListenerHolder.AdFinishListener {
    override fun onResult(result: Boolean) {
        if (result) {
            // State-loss-tolerant dismissal, so a result arriving after the host has saved its
            // state does not throw.
            dialog.dismissAllowingStateLoss()
        } else {
            ToastHelper.makeText(
                activity,
                R.string.toast_message_delete_task_fail,
                Toast.LENGTH_SHORT
            ).show()
            val bundle = Bundle().apply { putString("type", "Delete task failed") }
            Analytics.logEvent(bundle, "ErrorMessage_onCreate")
        }
    }
}
