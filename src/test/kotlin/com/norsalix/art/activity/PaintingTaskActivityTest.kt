/*
 * Drives the painting screen as a user does: it opens a picture from the home list, picks palette
 * swatches, taps regions at their numbers, then checks the task's state, the stored progress and
 * the start of the finish screen. One content server serves the whole class, from startServer to
 * stopServer, with api.base_url pointed at it. Every wait runs the main looper through waitFor,
 * because loads answer on background threads. openFromHomeList must return before pickColour or
 * tap, since both read the laid-out rvColors and taskView.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.BaseTaskAdapter
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.PaintingTaskView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ContentServer
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Opening a picture from the home list, painting it, and finishing it. The app keeps the lists it
 * loaded, with their content urls, for the whole process: native graphics gives these tests a
 * Robolectric sandbox (a process) of their own, apart from the tests whose servers have stopped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingTaskActivityTest {
    companion object {
        /**
         * Set by startServer; if that never ran, stopServer fails reading the lateinit.
         */
        private lateinit var server: ContentServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ContentServer().start()
            System.setProperty("api.base_url", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }

    /**
     * Runs before each test, so the first native buffer call happens on the test thread before
     * openFromHomeList starts the app's image threads.
     */
    @Before
    fun initNativeGraphics() = ContentServerRule.initNativeGraphics()

    @Test
    fun aTapOnARegionOfThePickedNumberPaintsItAndStoresTheProgress() {
        val activity = openFromHomeList("sample_sun")
        val task = activity.paintingTask!!
        // The second group of the set goes with swatch 1 below: the swatch index is taken to
        // follow the order of sectionGroupSet.
        val group = task.sectionGroupSet.elementAt(1)
        val section = group.sectionList.first()

        pickColour(activity, 1)
        assertEquals(group.id, task.activatedGroup)
        tap(activity, section)

        assertTrue(task.isSectionExecuted(section))
        // The repository is read off the main thread; waitFor keeps reading until a state with a
        // non-empty progress is stored.
        val stored = waitFor { readInBackground { BadgeInfoRepository.getExecuteState("sample_sun") }?.takeIf { it.progress.isNotEmpty() } }
        // One region is painted, so progress is that region's id alone, for example "7" for
        // section id 7.
        assertEquals(section.id.toString(), stored.progress)
        assertEquals(ExecuteStatus.Processing.name, stored.status)
    }

    @Test
    fun paintingTheLastRegionOpensTheFinishScreen() {
        val activity = openFromHomeList("sample_flower")
        val task = activity.paintingTask!!
        // Swatch i paints group i; once every region of every group is tapped, the status must be
        // Done.
        task.sectionGroupSet.forEachIndexed { index, group ->
            pickColour(activity, index)
            group.sectionList.forEach { tap(activity, it) }
        }
        assertEquals(ExecuteStatus.Done, task.executeStatus)

        // nextStartedActivity hands out each started intent once and is null until then, so
        // waitFor retries.
        val next = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(TaskFinishedWithRecommendListActivity::class.java.name, next.component!!.className)
    }

    /** Taps the picture's card on the home tab and builds the painting screen it starts, until the picture is shown. */
    private fun openFromHomeList(id: String): PaintingTaskActivity {
        val list = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        // Only attached children of shown RecyclerViews are searched, so the card must be laid out
        // on screen; the first match is taken.
        val card = waitFor {
            views(list.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.adapter is BaseTaskAdapter }.flatMap { rv ->
                (0 until rv.childCount).map { rv.getChildAt(it) }
                    .filter { (rv.adapter as BaseTaskAdapter).getItem(rv.getChildAdapterPosition(it))?.id == id }
            }.firstOrNull()
        }
        card.performClick()
        val intent: Intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val activity = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup().get()
        // Each poll draws taskView into a bitmap of its size, so isReady is read after a draw; the
        // loop ends when it is true and paintingTask is set.
        val screen = Canvas(Bitmap.createBitmap(activity.taskView.width, activity.taskView.height, Bitmap.Config.ARGB_8888))
        waitFor {
            activity.taskView.draw(screen)
            activity.taskView.isReady.takeIf { it && activity.paintingTask != null }
        }
        return activity
    }

    /** Taps the [index]th swatch of the palette. */
    private fun pickColour(activity: PaintingTaskActivity, index: Int) {
        // getChildAt counts attached children, so the swatch at [index] must be laid out; idle
        // then runs the work the click posted.
        activity.rvColors.getChildAt(index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the middle of [section]'s number, placed on the screen through the view's matrix. */
    private fun tap(activity: PaintingTaskActivity, section: PaintingTask.Section) {
        // The !! fails the test if the label cannot be mapped to the screen.
        val point = PaintingTaskView.mapPoint(activity.taskView, section.labelPos.x, section.labelPos.y)!!
        val time = SystemClock.uptimeMillis()
        activity.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        // The up comes 50 ms after the down, a short tap; idling a second lets the delayed work of
        // the paint run.
        activity.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun <T> readInBackground(read: () -> T): T {
        // A new single-thread executor per read, shut down in finally even when read throws; get()
        // rethrows such a throw wrapped in an ExecutionException.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { read() }).get()
        } finally {
            executor.shutdown()
        }
    }

    /** Runs the main looper (the app's loads answer on background threads) until [value] gives non-null. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        // The value is tried before any idling, so a ready value returns at once; after 10 s check
        // throws "timed out".
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Lists [v] and every view under it, each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
