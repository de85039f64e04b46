/*
 * Shows a failed purchase's message as a short toast, but skips empty messages and activities that
 * are finishing.
 */
package com.ixvonix.lib

import android.app.Activity
import android.widget.Toast

/** Tells the user why a purchase failed. */
class BillingEventHandler(private val activity: Activity) : (String) -> Unit {
    override fun invoke(message: String) {
        if (!activity.isFinishing && message.isNotEmpty()) {
            ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
