/*
 * Drives the app's cold start under Robolectric against a local content server. The launcher
 * intent opens the splash activity, and the test waits for the activity intent the splash fires.
 * It then builds the main activity from that intent and reads the item ids out of the gallery
 * page's adapter. The server's base URL is published as a system property when the test instance
 * is created, and it is cleared after each case.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.os.Looper
import com.ixvonix.lib.BaseTaskAdapter
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/** The start as users see it: the launcher's splash hands on to the main screen, whose home tab lists the server's pictures. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * JUnit builds a new instance for each case, so every case gets its own server, and the
     * property is already set when the test method runs.
     */
    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun splashLeadsToTheMainScreenListingTheServersPictures() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        var next: Intent? = null
        // nextStartedActivity hands out each recorded intent once, so the first non-null one is
        // kept in next. Because the splash may start it only after looper time passes, the check
        // runs inside the idle loop.
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(PaintingTaskListActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, next).setup().get()
        // Walks the main activity's fragments and their children to the list page whose
        // task_list_key argument is gallery, then maps its adapter rows to ids. A page not yet
        // added, a missing adapter or null items give an empty or shorter list instead of an
        // exception, so the caller can keep polling.
        fun galleryIds() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PaintingTaskListFragment>()
            .firstOrNull { it.arguments?.getString("task_list_key") == "gallery" }
            ?.let { page -> (page.recyclerView?.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } } }
            .orEmpty()
        idleUntil { galleryIds().size == 3 }
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"), galleryIds())
    }

    /**
     * Each round advances the main looper by 100 ms of virtual time and sleeps 20 ms of real time,
     * so both posted callbacks and background threads make progress. After 10 s of wall time it
     * returns without failing and leaves the next assertion to report.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
