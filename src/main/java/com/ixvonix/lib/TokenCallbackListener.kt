/*
 * Passes the String result of a Google Play services Task to a callback. In onComplete, a failed
 * task, a result that is not a String, or an exception thrown by the callback is not rethrown.
 * Instead, that exception is sent to Crashlytics for a sampled share of cases, with the share set
 * by a remote-config ratio.
 */
package com.ixvonix.lib

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class TokenCallbackListener(private val callback: (String) -> Unit) : OnSuccessListener<Any>,
    OnCompleteListener<Any> {

    override fun onSuccess(result: Any?) {
        com.chartboost.sdk.impl.w1.a(callback, result)
    }

    override fun onComplete(task: Task<Any>) {
        try {
            callback(task.result as String)
        } catch (e: Exception) {
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            // Only a sampled share of non-fatal errors is reported; a non-positive ratio reports all.
            if ((if (ratio <= 0L) 100L else ratio).toInt()
                > Random.nextInt(0, 100)) {
                // Example: a ratio of 30 reports when the draw in 0..99 is 29 or less, about three
                // times in ten; a ratio of 100 or more reports every time.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
