package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.EasterEventFragment
import com.ixvonix.lib.HintCounterHolder
import com.ixvonix.lib.LongPressGuideDialog
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.XmasCheckInFragment
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.touch
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Xmas2023CheckInDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.nio.file.Files
import java.nio.file.Paths

/** The home tab's banners and its corner entrance: a tap on each served kind opens what it names. */
@RunWith(RobolectricTestRunner::class)
class HomeBannersTest {

    @get:Rule val content = ContentServerRule()

    private val controller = Robolectric.buildActivity(PaintingTaskListActivity::class.java)

    /** The main screen's home page, once its lists are in and the long-press guide is closed. */
    private fun openHome(): PaintingTaskListContainerFragment {
        val main = controller.setup().get()
        val home = main.currentFragment as PaintingTaskListContainerFragment
        idleUntil { home.tabLayout.tabCount > 1 && LongPressGuideDialog.instance != null }
        LongPressGuideDialog.instance?.requireView()?.findViewById<View>(R.id.tv_get_it)?.performClick()
        idleUntil { LongPressGuideDialog.instance == null }
        return home
    }

    private fun started(): Intent = shadowOf(controller.get()).nextStartedActivity

    @Test
    fun eachBannerOpensWhatItNames() {
        val home = openHome()
        val adapter = home.bannerPagerAdapter
        idleUntil { adapter.getBannerCount() == 10 }
        fun tap(id: String) {
            val first = home.bannerPager.currentItem - home.bannerPager.currentItem % adapter.getBannerCount()
            val position = first + adapter.banners.indexOfFirst { it.bannerInfo.id == id }
            val list = home.bannerPager.getChildAt(0) as RecyclerView
            // the pager pages itself, and a refresh of the banners moves it back to where it was
            idleUntil {
                if (home.bannerPager.currentItem != position) home.bannerPager.setCurrentItem(position, false)
                list.findViewHolderForAdapterPosition(position) != null
            }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        tap("garden")
        val theme = started()
        assertEquals("Explore", theme.getStringExtra("key_tab"))
        tap("vip")
        assertEquals(HalloweenPromotionActivity::class.java.name, started().component!!.className)
        tap("hints")
        idleUntil { ViewModelProvider(controller.get()).get(BillingViewModel::class.java).purchaseErrorData.value != null }
        assertNotNull(ViewModelProvider(controller.get()).get(BillingViewModel::class.java).purchaseErrorData.value)
        tap("easter")
        val event = started()
        tap("link")
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.example.com/", it.dataString) }
        tap("app")
        assertEquals("Another app", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_promo_name)!!.text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        tap("list")
        assertEquals("collection", home.libraryTaskList!![home.pager.currentItem].key)

        // the Christmas banner opens the check-in page, which shows each day of its calendar
        tap("xmas")
        val xmas = started()
        home.pager.currentItem = 0
        tap("category")
        val category = started()
        controller.newIntent(xmas)
        val page = controller.get().currentFragment as XmasCheckInFragment
        idleUntil { page.isResumed }
        assertNotEquals(page.checkInView.getDayView(14)!!.dateText.text, page.checkInView.getDayView(25)!!.dateText.text)
        // a day claimed once (as its ad's reward: no ad is served here) is drawn checked once its reward
        // closes, and a tap on it claims nothing more
        val hints = HintCounterHolder.count()
        XmasCheckInFragment.claimCheckInDay(page, Xmas2023CheckInDay.getDayByIndex(11), false)
        assertEquals(hints + 2, HintCounterHolder.count())
        val reward = { page.childFragmentManager.findFragmentByTag("xmas2023_check_in_reward") }
        idleUntil { reward() != null }
        idleUntil { reward() == null }
        val day = page.checkInView.getDayView(25)!!
        page.scrollView.scrollTo(0, Rect().also { page.scrollView.offsetDescendantRectToMyCoords(day, it) }.top)
        val toasts = ShadowToast.shownToastCount()
        touch(day)
        assertEquals(View.VISIBLE, day.checkedIcon.visibility)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(hints + 2, HintCounterHolder.count())
        assertEquals(null, reward())

        // the category banner asks the main screen for the home tab on the category's list
        assertEquals("collection", category.getStringExtra("key_move_to_subpage_key"))
        controller.newIntent(category)
        val newHome = controller.get().currentFragment as PaintingTaskListContainerFragment
        idleUntil { newHome.libraryTaskList != null && newHome.pager.currentItem == 1 }
        assertEquals("collection", newHome.libraryTaskList!![newHome.pager.currentItem].key)

        opensItsPage(theme, event)
    }

    /** The main screen, given a theme entry's and an event entry's intent, opens the theme's page and the event's. */
    private fun opensItsPage(theme: Intent, event: Intent) {
        controller.newIntent(theme)
        idleUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        started().let { assertEquals(ModuleThemeActivity::class.java.name, it.component!!.className); assertEquals("m_themes", it.getStringExtra("extra_module_id")) }
        controller.newIntent(event)
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("easter")?.isResumed == true }
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("easter") is EasterEventFragment)
    }

    @Test
    fun bannersServedForOneRoundGoAwayAfterIt() {
        // the server's data, but its two banners are each shown for one round only (order -1)
        val data = Files.createTempDirectory("one-round")
        Files.list(Paths.get("stubs", "server", "data")).use { files ->
            files.filter { it.fileName.toString() != "banners.json" }.forEach { Files.createSymbolicLink(data.resolve(it.fileName), it.toAbsolutePath()) }
        }
        Files.writeString(data.resolve("banners.json"), """{"code": 0, "data": {"items": [
            {"id": "link", "type": 5, "img_url": "{base}images/sample_house.png", "order": -1, "payload": {"swap_url": "https://www.example.com/"}},
            {"id": "list", "type": 13, "task_id": "collection", "img_url": "{base}images/module_animals.png", "order": -1}]}}""")
        content.server.stop()
        content.server = ContentServer(data).start()
        System.setProperty("api.base_url", content.server.baseUrl())

        val home = openHome()
        idleUntil { home.bannerPagerAdapter.getBannerCount() == 2 }
        // the pager pages itself every 3 s; once the round is over both banners are dropped and the pager goes
        idleUntil(30_000) { home.bannerPager.visibility == View.GONE }
        assertEquals(0, home.bannerPagerAdapter.getBannerCount())
        assertEquals(View.GONE, home.bannerPager.visibility)
    }

    @Test
    fun cornerEntranceOpensEachEntryInTurnAndCloses() {
        val home = openHome()
        val player = home.bottomLeftGifViewGroup
        val image = home.bottomLeftGifContent
        idleUntil { player.visibility == View.VISIBLE && image.drawable != null }

        // the first entry is the Christmas event's
        val first = image.drawable
        image.performClick()
        started().let { assertEquals("Xmas", it.getStringExtra("key_tab")); assertEquals("gif", it.getStringExtra("key_from")) }
        // it moves on to the next entry, the VIP page's, then a theme's and an event's
        idleUntil(15_000) { image.drawable !== first }
        image.performClick()
        assertEquals(HalloweenPromotionActivity::class.java.name, started().component!!.className)
        val entered = (1..2).map {
            val shown = image.drawable
            idleUntil(15_000) { image.drawable !== shown }
            touch(image)
            started()
        }

        home.bottomLeftGifCancelIcon.performClick()
        assertEquals(View.GONE, player.visibility)
        opensItsPage(entered[0], entered[1])
    }
}
