/*
 * Handles the outcome of a painting download started from TaskDetailDialog. The subscription
 * handle is kept on the dialog, and either outcome hides the dialog's progress and shows a toast.
 * A failure is also sampled to Crashlytics and logged as an analytics event.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class DownloadCallback(
    private val fragment: TaskDetailDialog,
    private val activity: FragmentActivity
) : SingleResultListener<String> {
    override fun onSubscribe(d: vr0) {
        this.fragment.downloadDisposable = d
    }

    override fun onSuccess(t: String) {
        fragment.hideProgress()
        ToastHelper.makeText(
                this.activity,
                R.string.toast_message_download_complete,
                0
        ).show()
    }

    override fun onError(e: Throwable) {
        val manager = FirebaseRemoteConfigManager.getInstance()
        // Treated as a percentage of failures to report, with the declared default passed along
        // with the key.
        val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
        )
        // A ratio of zero or below counts as 100. nextInt(0, 100) yields 0..99, so a ratio of 30
        // records about 30 percent of failures and 100 records every one.
        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(
                        0,
                        100
                )) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        this.fragment.hideProgress()
        ToastHelper.makeText(
                this.activity,
                R.string.toast_message_download_fail,
                0
        ).show()
        val bundle = BundleUtils.create(
                "type",
                "Download painting to SD card failed"
        )
        // Logged on every failure, whether or not Crashlytics got the exception.
        Analytics.logEvent(bundle, "ErrorMessage_onCreate")
    }
}
