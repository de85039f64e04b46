package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/** The events tab's swim event: its page shows a card for each of the event's pictures, locked until unlocked. */
@RunWith(RobolectricTestRunner::class)
class SwimEventFragmentTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }
    private val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun theEventsPicturesShowAsLockedCards() {
        activity.findViewById<View>(R.id.tab_event).performClick()
        val events = activity.currentFragment as EventListFragment
        idleUntil { events.themeEventAdapter.itemList.isNotEmpty() }
        val position = events.themeEventAdapter.itemList.indexOfFirst { it.id == "swim_event" }
        val row = events.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
        row.scrollToPosition(position)
        idleUntil { row.findViewHolderForAdapterPosition(position) != null }
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("swim_event") != null }
        val page = activity.supportFragmentManager.findFragmentByTag("swim_event") as SwimEventFragment
        idleUntil { page.isResumed && page.pendingCards.size == 3 }

        // the event's three pictures, none unlocked yet
        for (card in listOf(page.card1, page.card2, page.card3)) {
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.iv_lock).visibility)
            assertEquals(View.GONE, card.findViewById<View>(R.id.iv_border).visibility)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
