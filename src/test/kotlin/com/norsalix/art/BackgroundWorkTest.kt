/*
 * Checks what happens when the main activity goes through pause and stop. WorkManager is started
 * by its initialization provider and three St Patrick's coins are stored, and the test then
 * expects exactly one NotificationWorker job, in the enqueued state.
 */
package com.norsalix.art

import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.activity.ContentServerRule
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.worker.NotificationWorker
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app going to the background, with the manifest's providers created as on a device (WorkManager's start). */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    @get:Rule val content = ContentServerRule()

    @Test
    fun leavingTheAppHoldingStPatricksCoinsSchedulesItsReminder() {
        // Creating InitializationProvider runs the androidx.startup initializers, so
        // WorkManager.getInstance below finds an initialized instance.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        PrefsUtil.putInt(3, "prefSpdCoinCount")
        // the app's start work, which begins following its activities
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().pause().stop()

        // Jobs are looked up with the worker's class name as the tag; get() blocks on the returned
        // future.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(NotificationWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }
}
