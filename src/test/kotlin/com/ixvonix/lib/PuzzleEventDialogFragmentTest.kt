package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskActivity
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

/** The events tab's puzzle event: a tile of its page opens the tile's picture. */
@RunWith(RobolectricTestRunner::class)
class PuzzleEventDialogFragmentTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }
    private val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun aTileOpensItsPicture() {
        activity.findViewById<View>(R.id.tab_event).performClick()
        val events = activity.currentFragment as EventListFragment
        idleUntil { events.themeEventAdapter.itemList.isNotEmpty() }
        val position = events.themeEventAdapter.itemList.indexOfFirst { it.id == "puzzle_garden" }
        val row = events.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
        row.scrollToPosition(position)
        idleUntil { row.findViewHolderForAdapterPosition(position) != null }
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("puzzle_event") != null }
        val page = activity.supportFragmentManager.findFragmentByTag("puzzle_event") as PuzzleEventDialogFragment
        idleUntil { page.isResumed && page.puzzleEventTask1.taskBrief != null }

        page.puzzleEventTask1.performClick()
        val picture = page.puzzleEventTask1.taskBrief!!.id
        assertEquals(picture, shadowOf(activity).nextStartedActivity.getStringExtra(PaintingTaskActivity.EXTRA_ID))
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
