/*
 * Robolectric tests of the explore tab's modules. They open the main screen, switch to the explore
 * tab and wait for its lists, then tap "more" or a row and build the started activity from the
 * captured intent. Rows are looked up again on every check because holders exist only once data
 * has loaded and the row is on screen. The last test starts the theme page directly, pauses the
 * choreographer, and checks the page's loading overlay across a stop and restart.
 */
package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.UnlockRewardDialog
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.activity.MainScreenSteps.touch
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The explore tab's modules: a module's "more" lists its pictures; a theme module's "more" lists its themes, and a theme's page its pictures. */
@RunWith(RobolectricTestRunner::class)
class ExploreModulesTest {

    /**
     * Each test gets the rule's local content server; the module, theme and picture lists below
     * come from its data.
     */
    @get:Rule val content = ContentServerRule()

    /** Explore's first module (Animals): its "more" opens the module's detail, which lists its pictures. */
    @Test
    fun moreOnAnExploreModuleListsItsPictures() {
        val explore = openTab(openMainScreen(), R.id.tab_explore)
        // Re-queried on every call: the holder at position 0 and its "more" view stay null until
        // the module list has loaded and laid out.
        fun more() = explore.view?.findViewById<RecyclerView>(R.id.module_list)
            ?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_more)
        idleUntil { more() != null }

        more()!!.performClick()
        // Reading nextStartedActivity removes the intent, so it is read once and kept.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ModuleDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ModuleDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.task_list)
        // Gives an empty list while the adapter is missing or not yet a BaseTaskAdapter, so the
        // wait below keeps idling until items arrive.
        fun ids() = (list.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } }.orEmpty()
        idleUntil { ids().isNotEmpty() }
        // The expected ids and their order are what the server data gives the first module.
        assertEquals(listOf("sample_sun", "sample_house"), ids())
    }

    @Test
    fun themeModuleListsItsThemesAndAThemeItsPictures() {
        val main = openMainScreen()
        val modules = openTab(main, R.id.tab_explore).requireView().findViewById<RecyclerView>(R.id.module_list)
        idleUntil { (modules.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView binds holders only for rows on screen, so each position is scrolled to and
        // awaited before its title is read; if no row is titled Themes, firstNotNullOf throws.
        val row = (0 until modules.adapter!!.itemCount).firstNotNullOf { position ->
            modules.scrollToPosition(position)
            idleUntil { modules.findViewHolderForAdapterPosition(position) != null }
            modules.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { it.findViewById<TextView>(R.id.tv_title).text == "Themes" }
        }
        row.findViewById<View>(R.id.tv_more).performClick()

        // The themes screen was started from the main activity, so its intent is read from that
        // activity's shadow.
        val themes = Robolectric.buildActivity(ModuleThemeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val themeList = themes.findViewById<RecyclerView>(R.id.rv_theme_list)
        idleUntil { (themeList.adapter?.itemCount ?: 0) > 0 }
        themeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val theme = Robolectric.buildActivity(ThemeDetailActivity::class.java, shadowOf(themes).nextStartedActivity).setup().get()
        val pictures = theme.findViewById<RecyclerView>(R.id.task_list)
        // The title and the list are both awaited; either one alone could be checked before the
        // other has loaded.
        idleUntil { (pictures.adapter?.itemCount ?: 0) >= 3 && theme.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        assertEquals("Garden", theme.findViewById<TextView>(R.id.tv_title).text.toString())
        // The first three pictures of the Garden theme, in served order.
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"),
            (0 until 3).map { (pictures.adapter as BaseTaskAdapter).getItem(it)!!.id })
    }

    /** Left while a theme picture's unlock ad is awaited, the theme's page comes back without its loading overlay over it. */
    @Test
    fun leavingTheThemePageDuringTheUnlockAdWaitDoesNotLeaveItsLoadingOverlay() {
        // With the choreographer paused, frames run only as the looper's clock is advanced, so
        // animations cannot finish early.
        ShadowChoreographer.setPaused(true)
        val intent = ThemeDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "theme_garden")
        val screen = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup()
        val pictures = screen.get().findViewById<RecyclerView>(R.id.task_list)
        idleUntil { pictures.findViewHolderForAdapterPosition(0) != null }
        touch(pictures.findViewHolderForAdapterPosition(0)!!.itemView)
        // The dialog is looked up by tag on each call, so it gives null until the dialog is shown.
        val dialog = { screen.get().supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as UnlockRewardDialog? }
        idleUntil { dialog()?.isResumed == true }
        // The ad stand-in is never ready, so the dialog never enables its watch button: its listener hears what the
        // button passes when the ad was ready at the tap.
        dialog()!!.listener!!.onDialogResult(false)
        // After the listener's result the page shows its ad loading overlay, the state the rest of
        // the test leaves and returns to.
        val overlay = screen.get().findViewById<View>(R.id.loading_ad)
        assertEquals(View.VISIBLE, overlay.visibility)

        // The page is stopped while eight seconds of main-looper time pass, then started and
        // resumed; the overlay must be gone once the page is back.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        screen.start().resume()
        assertEquals(View.GONE, overlay.visibility)
        // Closed, so it hears no later test's purchases.
        dialog()!!.requireView().findViewById<View>(R.id.iv_close).performClick()
    }
}
