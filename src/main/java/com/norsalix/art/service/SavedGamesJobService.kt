/*
 * Provides a job that does no work: each start posts jobFinished to the background executor
 * without asking for a retry, and a stop never asks for rescheduling.
 */
package com.norsalix.art.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.ixvonix.lib.TaskExecutor
import java.util.concurrent.TimeUnit

class SavedGamesJobService : JobService() {
    companion object {
        const val jobId = 0
        val restoreIgnoreInvisibleInterval = TimeUnit.MINUTES.toMillis(1)
    }

    override fun onStartJob(parameters: JobParameters): Boolean =
        false.also {
            TaskExecutor.execute { jobFinished(parameters, false) }
        }

    override fun onStopJob(parameters: JobParameters): Boolean = false
}
