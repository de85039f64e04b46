/*
 * Shows a full-screen dialog asking the user to turn on notifications. The close icon dismisses
 * it, and the subscribe label opens the system notification settings page for this app. Nothing is
 * passed in through arguments and no result is reported back.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class ReceiveNotificationDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_receive_notification, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is captured for the subscribe handler; without one, neither click handler
        // is bound.
        val activity = this.activity ?: return

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        view.findViewById<AppCompatTextView>(R.id.tv_subscribe).setOnClickListener {
            // Opens the system notification settings of this app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent().apply {
                    // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    // and Settings.EXTRA_APP_PACKAGE, which exist from API 26, hence the version
                    // check.
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                }
                activity.startActivity(intent)
            }
        }
    }
}
