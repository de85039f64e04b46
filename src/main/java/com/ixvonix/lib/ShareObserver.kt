/*
 * Handles the result of an image share for TaskDetailDialog: it stores the subscription handle in
 * the dialog's shareDisposable and hides the progress indicator whether the share completes or
 * fails. On failure it also shows a toast, may report the error to Crashlytics and logs an
 * "ErrorMessage_onCreate" event.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class ShareObserver(
    private val owner: TaskDetailDialog,
    private val activity: FragmentActivity
) : o50 {

    override fun onSubscribe(d: vr0) {
        owner.shareDisposable = d
    }

    override fun onComplete() {
        owner.hideProgress()
    }

    override fun onError(e: Throwable) {
        val toastMessage = R.string.toast_message_share_fail
        ToastHelper.makeText(activity, toastMessage, 0).show()
        // Non-fatal reports are sampled by the remote-config percentage
        val manager = FirebaseRemoteConfigManager.getInstance()
        val ratio = manager.getLong(
            manager.defaults["non_fatal_report_ratio"] as Long,
            "non_fatal_report_ratio"
        )
        // A ratio of 0 or less counts as 100. With a ratio of 30 the error is recorded when
        // nextInt returns 0 to 29, about 30% of the time.
        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        owner.hideProgress()
        
        val eventName = "ErrorMessage_onCreate"
        val bundle = BundleUtils.create(
            "type",
            "Failed to share image"
        )
        Analytics.logEvent(bundle, eventName)
    }
}
