package com.ixvonix.lib

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.JourneyTaskListFragment
import com.norsalix.art.activity.fragment.VotingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.EventTaskView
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

/** The events tab's pages, each opened by tapping its entry: they open in their period and show the server's pictures. */
@RunWith(RobolectricTestRunner::class)
class EventPagesTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }
    private val samples = listOf("sample_sun", "sample_flower", "sample_house")
    private val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun votePageCountsAVoteAndListsItsPictures() {
        val page = openEvent("national_puppy_day", "voting") as VotingFragment
        idleUntil { page.rvTaskList.adapter!!.itemCount == 3 }
        assertEquals(3, page.rvTaskList.adapter!!.itemCount)

        page.votingItemViewA.voteButton.performClick()
        idleUntil { page.votingItemViewA.countView.text.toString() == "13 votes" }
        assertEquals(listOf("votes/cat"), server.posted().map { it.path })
        assertEquals("13 votes", page.votingItemViewA.countView.text.toString())
        assertEquals("Voted", page.votingItemViewB.voteButton.text.toString())
    }

    @Test
    fun stPatricksPageOpensInItsPeriodWithTheServersPictures() {
        val page = openEvent("st_patrick_day_2023", "spd") as SpdEventFragment
        idleUntil { page.loadedTaskIds.size == 3 }
        assertEquals(samples.toSet(), page.loadedTaskIds)
        assertTrue(page.requireView().findViewById<TextView>(R.id.tv_date).text.endsWith("2099"))
    }

    @Test
    fun princessPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent("princess_event", "princess_event")))
    }

    @Test
    fun constellationsPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent("constellations_2023", "constellations")))
    }

    @Test
    fun mothersDayPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent("mothers_day_2023", "mothers_day")))
    }

    @Test
    fun moviePageOpensTheServersPictures() {
        val page = openEvent("movie_event", "movie_event")
        val third = page.requireView().findViewById<View>(R.id.bg_movie3)
        idleUntil { third.hasOnClickListeners() }
        third.performClick()
        assertEquals("sample_house", shadowOf(activity).nextStartedActivity.getStringExtra(PaintingTaskActivity.EXTRA_ID))
    }

    @Test
    fun journeyStageListsItsPictures() {
        val journey = openEvent("xmas_journey_2022", "journey") as XmasJourneyDialog
        journey.journeyStageView.itemViews.first().performClick()
        idle()
        val stage = journey.childFragmentManager.findFragmentByTag("journey_task_list") as JourneyTaskListFragment
        val list = stage.requireView().findViewById<RecyclerView>(R.id.rv_task_list)
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }

    /** Taps the event's entry in the events tab's row of theme events; returns the page it opens. */
    private fun openEvent(id: String, tag: String): Fragment {
        activity.findViewById<View>(R.id.tab_event).performClick()
        val events = activity.currentFragment as EventListFragment
        idleUntil { events.themeEventAdapter.itemList.isNotEmpty() }
        val position = events.themeEventAdapter.itemList.indexOfFirst { it.id == id }
        val row = events.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
        row.scrollToPosition(position)
        idle()
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    /** The pictures of the page's tiles, once they arrive. */
    private fun tiles(page: Fragment): Set<String> {
        fun ids() = generateSequence(listOf(page.requireView())) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<EventTaskView>().mapNotNull { it.taskBrief?.id }.toList()
        idleUntil { ids().size == 3 }
        return ids().toSet()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
