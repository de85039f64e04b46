package com.ixvonix.lib

import android.os.Looper
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class SwimGetMoreTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    /** Swim's "Get more" opens a main screen whose home tab comes up (its popups after the first screen's guide). */
    @Test
    fun getMoreOpensAWorkingMainScreen() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_event).performClick()
        val list = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_theme_event_list)
        val adapter = list.adapter as ThemeEventListAdapter
        idleUntil { adapter.itemList.any { it.id == "swim_event" } }
        val position = adapter.itemList.indexOfFirst { it.id == "swim_event" }
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("swim_event")?.isResumed == true }

        main.supportFragmentManager.findFragmentByTag("swim_event")!!.requireView()
            .findViewById<View>(R.id.tv_get_more).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PaintingTaskListActivity::class.java.name, started.component!!.className)
        val next = Robolectric.buildActivity(PaintingTaskListActivity::class.java, started).setup().get()
        idleUntil { false }
        assertTrue(next.currentFragment is PaintingTaskListContainerFragment && next.currentFragment!!.isResumed)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 2_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
