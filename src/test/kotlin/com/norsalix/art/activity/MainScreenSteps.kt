package com.norsalix.art.activity

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.EventListFragment
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.nio.ByteBuffer
import java.time.Duration

/** The content server for each test, with the app's api.base_url setting pointed at it (as StartTest does). */
class ContentServerRule : ExternalResource() {
    lateinit var server: ContentServer

    override fun before() {
        initNativeGraphics()
        server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    companion object {
        /**
         * Makes the first call that passes a java.nio buffer to native graphics here, on the test's thread, before the
         * app's image threads run. Robolectric's native runtime (nativeruntime-dist-compat 1.0.19) looks up its JNI
         * classes once, at the first such call (a buffer or a file descriptor), with a JNIEnv that it reads from one
         * global, which every caller writes before it waits for that look-up: when two threads make their first call at
         * once, the look-up can go on with the other thread's JNIEnv, its FindClass fails, and the JVM aborts
         * ("Class not found: java/nio/ShortBuffer", or FloatBuffer). Once made, the look-up is never made again.
         */
        fun initNativeGraphics() = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }
}

/** The user's steps on the main screen: its tabs and the Events tab's entries. */
object MainScreenSteps {

    /** The main screen, as the launcher's splash opens it. */
    fun openMainScreen(): PaintingTaskListActivity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()

    /** Taps the tab button [tabId] of the bottom bar; the page it shows. */
    fun openTab(main: PaintingTaskListActivity, tabId: Int): Fragment {
        main.findViewById<View>(tabId).performClick()
        return main.currentFragment!!
    }

    /**
     * Taps the Events tab and the entry [eventId]: the first card event's header, or its place in the row of the other
     * card events or of the theme events; the page it opens under [tag], once resumed.
     */
    fun openEvent(main: PaintingTaskListActivity, eventId: String, tag: String): Fragment {
        val events = openTab(main, R.id.tab_event) as EventListFragment
        waitFor { events.items.takeIf { it.isNotEmpty() } }
        val rows = listOf(R.id.rv_theme_event_list to events.themeEventAdapter.itemList, R.id.rv_card_event_list to events.cardEventAdapter.itemList)
        val (rowId, list) = rows.firstOrNull { (_, list) -> list.any { it.id == eventId } } ?: (0 to emptyList())
        if (rowId == 0) {
            events.cardEventFirstContainer.performClick()
        } else {
            val row = events.requireView().findViewById<RecyclerView>(rowId)
            val position = list.indexOfFirst { it.id == eventId }
            row.scrollToPosition(position)
            waitFor { row.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        }
        return waitFor { main.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed } }
    }

    /** Taps [view] as a finger does: a touch down and up at its centre, sent to its window, so what covers it or lies off screen gets it instead. */
    fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper (the app's loads answer on background threads) until [done] or [millis] have passed. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
