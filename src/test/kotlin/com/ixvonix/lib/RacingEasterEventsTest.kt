package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.EasterTaskView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RacingEasterEventsTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    /** The Events tab's racing and Easter entries open their pages, which show their served pictures. */
    @Test
    fun racingAndEasterOpenFromTheEventsTabWithTheirPictures() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_event).performClick()
        fun open(eventId: String, tag: String): Fragment {
            val list = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
            idleUntil { (list.adapter as ThemeEventListAdapter).itemList.any { it.id == eventId } }
            val position = (list.adapter as ThemeEventListAdapter).itemList.indexOfFirst { it.id == eventId }
            list.scrollToPosition(position)
            idleUntil { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idleUntil { main.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
            return main.supportFragmentManager.findFragmentByTag(tag)!!
        }
        val served = listOf("sample_sun", "sample_flower", "sample_house")

        val racing = open("furious_racing_event", "furious_racing_event")
        val racingPictures = ViewModelProvider(racing)[ThemeViewModel::class.java].taskList
        idleUntil { racingPictures.value != null }
        assertEquals(served, racingPictures.value!!.map { it.id })
        (racing as BaseDialogFragment).dismissAllowingStateLoss()

        val easter = open("easter_2023", "easter")
        val tiles = listOf(R.id.easter_task_1, R.id.easter_task_2, R.id.easter_task_3)
            .map { easter.requireView().findViewById<EasterTaskView>(it) }
        idleUntil { tiles.all { it.taskBrief != null } }
        assertEquals(served, tiles.map { it.taskBrief?.id })
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
