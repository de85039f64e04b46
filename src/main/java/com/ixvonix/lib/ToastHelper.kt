package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

/** The app's toasts: a short or long message shown over the current screen. */
class ToastHelper {
    companion object {
        @JvmStatic
        fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)

        @JvmStatic
        fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)
    }
}
