/*
 * Waits for the home container's list tabs to load, finds the Collection tab and clicks it. It
 * then checks that the visible collection page lists the server's three pictures in order while
 * that tab stays selected.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab's Collection page, chosen from the home tab's list tabs, lists the server's collection. */
@RunWith(RobolectricTestRunner::class)
class CollectionPageTest {

    @get:Rule val content = ContentServerRule()

    @Test
    fun collectionTabListsTheServersPictures() {
        val main = openMainScreen()
        val home = main.currentFragment as PaintingTaskListContainerFragment
        // Tab titles can appear after the screen opens, so the test waits for a Collection tab
        // before picking it.
        idleUntil { (0 until home.tabLayout.tabCount).any { home.tabLayout.getTabAt(it)!!.text == "Collection" } }
        val tab = (0 until home.tabLayout.tabCount).map { home.tabLayout.getTabAt(it)!! }.first { it.text == "Collection" }
        tab.view.performClick()

        // Reads ids from the visible page whose task_list_key is collection. A missing page,
        // adapter or item gives an empty or shorter list, so the wait below simply keeps polling.
        fun shownIds() = home.childFragmentManager.fragments.filterIsInstance<PaintingTaskListFragment>()
            .firstOrNull { it.arguments?.getString("task_list_key") == "collection" && it.isVisible }
            ?.let { page -> (page.recyclerView?.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } } }
            .orEmpty()
        idleUntil { shownIds().size == 3 }
        assertEquals(home.tabLayout.getTabAt(home.tabLayout.selectedTabPosition), tab)
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"), shownIds())
    }
}
