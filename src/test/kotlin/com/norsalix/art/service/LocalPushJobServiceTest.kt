/*
 * Checks when the local push job next runs and what a run posts. The delay comes from the last
 * launch time stored in preferences. reschedule turns that delay into a pending JobScheduler job,
 * and one run of the job posts a notification. ContextRef is set before each case so the
 * preference helper has a context.
 */
package com.norsalix.art.service

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import android.os.PersistableBundle
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import com.ixvonix.lib.ContextRef
import com.ixvonix.lib.PrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocalPushJobServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun startApp() {
        // what PaintingApplication.onCreate does first
        ContextRef.contextRef = WeakReference(context)
    }

    @Test
    fun nextCheckWaitsForTheEarliestPushAndRunsAtOnceWhenOneIsDue() {
        // Stored as launched just now; the 5 s tolerance absorbs the time between this write and
        // the clock reading inside the call.
        PrefsUtil.putLong("prefAppLastLaunchTimestamp", System.currentTimeMillis())
        // the in-progress and daily pushes come a day after the launch, before the 3- and 5-day ones
        assertEquals(day.toDouble(), LocalPushJobService.getNextPushDelay().toDouble(), 5000.0)

        // Launched two days ago, the one-day push is overdue by a day, and the delay comes back as
        // 0 rather than negative.
        PrefsUtil.putLong("prefAppLastLaunchTimestamp", System.currentTimeMillis() - 2 * day)
        assertEquals(0.0, LocalPushJobService.getNextPushDelay().toDouble(), 5000.0)
    }

    @Test
    fun rescheduleQueuesTheJobWithinAnHourAfterTheNextPush() {
        PrefsUtil.putLong("prefAppLastLaunchTimestamp", System.currentTimeMillis())
        LocalPushJobService.reschedule(context)

        val scheduler = context.getSystemService(JobScheduler::class.java)
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 s for a job to appear; single then demands that exactly one is queued.
        while (scheduler.allPendingJobs.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val job = scheduler.allPendingJobs.single()
        assertEquals(LocalPushJobService::class.java.name, job.service.className)
        // Checks that the window opens at the next push, about a day here, and that its deadline
        // lies one hour later, to within a millisecond.
        assertEquals(day.toDouble(), job.minLatencyMillis.toDouble(), 5000.0)
        assertEquals(TimeUnit.HOURS.toMillis(1).toDouble(), (job.maxExecutionDelayMillis - job.minLatencyMillis).toDouble(), 1.0)
    }

    @Test
    fun aRunOfTheJobPostsTheFallbackPushWhenTheRemoteListIsEmpty() {
        val service = Robolectric.setupService(LocalPushJobService::class.java)
        // Calls onStartJob directly with parameters for job id 1 and empty extras instead of going
        // through the scheduler.
        service.onStartJob(JobParameters(null, null, 1, PersistableBundle(), null, null, 0, false, false, false, null, null, null))

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 10_000
        // Keeps idling the main looper and sleeping for up to 10 s, so work both posted to the
        // main thread and run elsewhere can finish before the check.
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val posted = notifications.allNotifications.single()
        assertEquals("\ud83d\ude3bClaim the New pictures!!\u2764\ufe0f", posted.extras.getString(Notification.EXTRA_TITLE))
    }
}
