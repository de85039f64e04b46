/*
 * Handles the outcome of a share for TaskFinishedWithRecommendListActivity. The subscription
 * handle is stored in the activity's previewDisposable, and both completion and error end by
 * hiding the activity's loading indicator. On error it also shows a share-failed toast, samples
 * the exception to Crashlytics by non_fatal_report_ratio and logs an ErrorMessage_onCreate
 * analytics event.
 */
package com.ixvonix.lib

import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class ShareResultObserver(
    private val activity: TaskFinishedWithRecommendListActivity
) : o50 {

    override fun onSubscribe(d: vr0) {
        activity.previewDisposable = d
    }

    override fun onComplete() {
        activity.hideLoading()
    }

    override fun onError(th: Throwable) {
        ToastHelper.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
        val message = th.message
        // Report only a sampled share of non-fatal errors
        val manager = FirebaseRemoteConfigManager.getInstance()
        val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(th)
        }
        activity.hideLoading()
        Analytics.logEvent(BundleUtils.create("type", "Failed to share image"), "ErrorMessage_onCreate")
    }
}
