package com.ixvonix.lib

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

/**
 * Schedules a job service once, within a window of delays; a new schedule replaces the pending one.
 */
object JobSchedulerHelper {

    @JvmStatic
    fun schedule(context: Context, service: Class<out JobService>, minDelayMillis: Int, maxDelayMillis: Int, persisted: Boolean) {
        val job = JobInfo.Builder(service.name.hashCode(), ComponentName(context, service))
            .setMinimumLatency(minDelayMillis.coerceAtLeast(0).toLong())
            .setOverrideDeadline(maxDelayMillis.coerceAtLeast(0).toLong())
            .setPersisted(persisted)
            .build()
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(job)
    }
}
