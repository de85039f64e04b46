package com.norsalix.art.activity

import android.os.Looper
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/** The home tab's Collection page, chosen from the home tab's list tabs, lists the server's collection. */
@RunWith(RobolectricTestRunner::class)
class CollectionPageTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun collectionTabListsTheServersPictures() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        val home = main.currentFragment as PaintingTaskListContainerFragment
        idleUntil { (0 until home.tabLayout.tabCount).any { home.tabLayout.getTabAt(it)!!.text == "Collection" } }
        val tab = (0 until home.tabLayout.tabCount).map { home.tabLayout.getTabAt(it)!! }.first { it.text == "Collection" }
        tab.view.performClick()

        fun shownIds() = home.childFragmentManager.fragments.filterIsInstance<PaintingTaskListFragment>()
            .firstOrNull { it.arguments?.getString("task_list_key") == "collection" && it.isVisible }
            ?.let { page -> (page.recyclerView?.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } } }
            .orEmpty()
        idleUntil { shownIds().size == 3 }
        assertEquals(home.tabLayout.getTabAt(home.tabLayout.selectedTabPosition), tab)
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"), shownIds())
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
