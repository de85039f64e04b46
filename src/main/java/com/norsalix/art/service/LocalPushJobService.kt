/*
 * Runs a recurring job that drains queued actions on a background executor and then schedules its
 * own next run. Each start queues a dispatching action, runs and clears everything in pendingJobs,
 * and calls reschedule. reschedule then works on an IO coroutine and asks getNextPushDelay for the
 * time until the earliest upcoming local push. A rescheduling error reaches Crashlytics only for a
 * sampled share set by remote config.
 */
package com.norsalix.art.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ComebackPush
import com.ixvonix.lib.DispatchingRunnable
import com.ixvonix.lib.InactiveFiveDaysPush
import com.ixvonix.lib.JobSchedulerHelper
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.PushMessage
import com.ixvonix.lib.RecallPush
import com.ixvonix.lib.ReminderPush
import com.ixvonix.lib.TaskExecutor
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject

@TargetApi(Build.VERSION_CODES.O)
class LocalPushJobService : JobService() {
    companion object {
        @JvmField
        val intervalMillis = TimeUnit.HOURS.toMillis(1).toInt()
        @JvmField
        val defaultIntervalMillis = TimeUnit.HOURS.toMillis(1).toInt()

        @JvmField
        var scheduled = false

        /**
         * Returns null only when the key is absent. A key that is present goes through getString,
         * which can throw the declared JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getStringOrNull(key: String, json: JSONObject): String? = when {
            json.has(key) -> json.getString(key)
            else -> null
        }

        /**
         * Shared queue: onStartJob appends to it, and the executor runs every entry and then
         * clears the whole list.
         */
        @JvmField
        val pendingJobs = ArrayList<() -> Unit>()

        /** The remote list's pushes (local_push_data_list), parsed again on each run. */
        @JvmField
        val pushMessages = ArrayList<PushMessage>()

        fun reschedule(context: Context) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                try {
                    val nextPushJobInterval = intervalMillis
                    val nextDelayMillis = getNextPushDelay()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Only the last flag depends on API level. The two times are the delay and
                        // the delay plus one hour, e.g. 1,800,000 and 5,400,000 ms for a push due
                        // in 30 minutes.
                        JobSchedulerHelper.schedule(context, LocalPushJobService::class.java, nextDelayMillis, nextPushJobInterval + nextDelayMillis, true)
                    } else {
                        JobSchedulerHelper.schedule(context, LocalPushJobService::class.java, nextDelayMillis, nextPushJobInterval + nextDelayMillis, false)
                    }
                } catch (e: Exception) {
                    e.localizedMessage
                    val remoteConfigManager = FirebaseRemoteConfigManager.getInstance()
                    // A non-positive remote ratio becomes 100. The error is recorded when the
                    // ratio beats a random 0 to 99, so 100 always reports and 25 reports about a
                    // quarter of the time.
                    val defaultRatio = remoteConfigManager.defaults["non_fatal_report_ratio"] as Long
                    val ratio = remoteConfigManager.getLong(defaultRatio, "non_fatal_report_ratio")
                        .let { if (it > 0L) it else 100L }.toInt()
                    if (ratio > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }

        /**
         * Returns the milliseconds until the earliest next time among the four push types, each
         * derived from the last launch timestamp. When none of them has a next time it returns one
         * day, 86,400,000 ms.
         */
        fun getNextPushDelay(): Int {
            val lastLaunchTimestamp = PrefsUtil.getLong("prefAppLastLaunchTimestamp")
            // Earliest upcoming local push time, if any
            val lastSentTimestamp = listOfNotNull(
                ReminderPush.nextPushTime(lastLaunchTimestamp),
                RecallPush.nextPushTime(lastLaunchTimestamp),
                InactiveFiveDaysPush.nextPushTime(lastLaunchTimestamp),
                ComebackPush.nextPushTime(lastLaunchTimestamp)
            ).minOrNull() ?: Long.MAX_VALUE
            return if (lastSentTimestamp == Long.MAX_VALUE) {
                TimeUnit.DAYS.toMillis(1).toInt()
            } else {
                (lastSentTimestamp - System.currentTimeMillis()).toInt()
            }
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        pendingJobs.add(DispatchingRunnable(18, this, params)::run)
        TaskExecutor.execute {
            // Each action has its own try, so one failure does not stop the rest.
            for (pendingAction in pendingJobs) {
                try {
                    pendingAction.invoke()
                } catch (e: Exception) {
                    e.localizedMessage
                }
            }
            pendingJobs.clear()
            reschedule(this@LocalPushJobService)
        }
        // True tells the system the job keeps working on another thread.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = true
}
