package com.ixvonix.lib

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/** The events tab's Mother's Day page shows its dates and its get-more button in plain words. */
@RunWith(RobolectricTestRunner::class)
class EventPageTextsTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }
    private val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun mothersDayPageShowsItsDatesAndGetMoreButton() {
        activity.findViewById<View>(R.id.tab_event).performClick()
        val events = activity.currentFragment as EventListFragment
        idleUntil { events.themeEventAdapter.itemList.isNotEmpty() }
        val position = events.themeEventAdapter.itemList.indexOfFirst { it.id == "mothers_day_2023" }
        val row = events.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
        row.scrollToPosition(position)
        idleUntil { row.findViewHolderForAdapterPosition(position) != null }
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("mothers_day")?.isResumed == true }
        val page = activity.supportFragmentManager.findFragmentByTag("mothers_day")!!.requireView()

        // start and end month/day of the event, e.g. "11/14 - 1/1"
        val dates = page.findViewById<TextView>(R.id.tv_date).text.toString()
        assertTrue(dates, dates.matches(Regex("""\d{1,2}/\d{1,2} - \d{1,2}/\d{1,2}""")))
        assertEquals("Get more hearts", page.findViewById<TextView>(R.id.iv_get_more_hearts).text.toString())
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
