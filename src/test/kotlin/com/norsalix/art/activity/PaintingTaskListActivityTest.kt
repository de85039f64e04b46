/*
 * Taps each bottom-bar tab of the main screen against a fresh content server, and checks that the
 * right page is shown, visible and selected and that its list, if it has one, is filled from the
 * server. At the end it touches the home row's dropdown to see its popup menu open. pages maps
 * each tab name to its fragment class and list id, and the bar's tabs must name exactly those
 * keys. The server and api.base_url are set and cleared inside the test itself.
 */
package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.DailyLegacyFragment
import com.ixvonix.lib.EventListFragment
import com.ixvonix.lib.ModuleListFragment
import com.ixvonix.lib.MyWorksFragment
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.SyncFragment
import com.norsalix.art.activity.fragment.RankingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaintingTaskListActivityTest {

    /** Each tab's page and, where it lists the content server's pictures, the list it fills (0: none). */
    private val pages = mapOf(
        "Home" to (PaintingTaskListContainerFragment::class.java to R.id.rv_painting_task_list),
        "Daily" to (DailyLegacyFragment::class.java to R.id.daily_list),
        "Explore" to (ModuleListFragment::class.java to R.id.module_list),
        "Event" to (EventListFragment::class.java to R.id.rv_card_event_list),
        "Ranking" to (RankingFragment::class.java to R.id.rv_ranking_content),
        "MyWorks" to (MyWorksFragment::class.java to R.id.ugc_list),
        "Mine" to (SyncFragment::class.java to 0),
    )

    @Test
    fun tappingEachTabShowsItsLoadedPage() {
        // The server is started in the test and stopped in finally, so it also stops when an
        // assertion fails.
        val server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
        try {
            val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
            // Tabs with buttonId 0 have no bar button and are left out.
            val barTabs = activity.tabs.filter { it.buttonId != 0 }
            // Compared as sets: order does not count, but each of the seven names must be there
            // and none more.
            assertEquals(pages.keys, barTabs.map { it.tabName }.toSet())
            // Home is shown at the start, so it is tapped last, coming back to it.
            for (tab in barTabs.drop(1) + barTabs.first()) {
                val (page, listId) = pages.getValue(tab.tabName)
                // A lambda, so every call reads the page that is current after the tap, not the
                // one before it.
                val list = { activity.currentFragment?.view?.findViewById<RecyclerView>(listId) }
                try {
                    activity.findViewById<View>(tab.buttonId).performClick()
                    // With listId 0 the wait ends on its first check; otherwise it waits for
                    // items, and a timeout does not fail here but in the assertions below.
                    idleUntil { listId == 0 || (list()?.adapter?.itemCount ?: 0) > 0 }
                } catch (e: RuntimeException) {
                    // A crash during the tap or the loads becomes a test failure that names the
                    // tab.
                    throw AssertionError("tab ${tab.tabName}: crashed: $e", e)
                }
                val shown: Fragment? = activity.currentFragment
                assertTrue("tab ${tab.tabName}: shows ${shown?.javaClass?.simpleName}, not ${page.simpleName}",
                    page.isInstance(shown) && shown!!.isVisible && activity.currentTab == tab)
                assertTrue("tab ${tab.tabName}: its button is not selected", activity.findViewById<View>(tab.buttonId).isSelected)
                if (listId != 0) {
                    assertNotNull("tab ${tab.tabName}: no list", list())
                    assertTrue("tab ${tab.tabName}: its list never loaded from the content server", list()!!.adapter!!.itemCount > 0)
                }
            }
            // a finger on the home tab row's dropdown opens its list picker
            MainScreenSteps.touch(activity.findViewById(R.id.btn_nav_pager))
            // ShadowPopupMenu keeps the latest popup menu shown; it is null if none opened.
            assertNotNull("the dropdown's list picker did not open", ShadowPopupMenu.getLatestPopupMenu())
        } finally {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }

    /** Runs the main looper (the loads answer on background threads) until [done] or a deadline. */
    private fun idleUntil(done: () -> Boolean) {
        // The looper is idled before the first check, so posted work runs even when [done] is
        // already true; at the deadline it returns without failing.
        val deadline = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }
}
