package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** A theme module of the explore tab: its "more" lists its themes, and a theme's page lists its pictures. */
@RunWith(RobolectricTestRunner::class)
class ThemeModuleTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun themeModuleListsItsThemesAndAThemeItsPictures() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_explore).performClick()
        val modules = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.module_list)
        idleUntil { (modules.adapter?.itemCount ?: 0) > 0 }
        val row = (0 until modules.adapter!!.itemCount).firstNotNullOf { position ->
            modules.scrollToPosition(position)
            idleUntil { modules.findViewHolderForAdapterPosition(position) != null }
            modules.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { it.findViewById<TextView>(R.id.tv_title).text == "Themes" }
        }
        row.findViewById<View>(R.id.tv_more).performClick()

        val themes = Robolectric.buildActivity(ModuleThemeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val themeList = themes.findViewById<RecyclerView>(R.id.rv_theme_list)
        idleUntil { (themeList.adapter?.itemCount ?: 0) > 0 }
        themeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val theme = Robolectric.buildActivity(ThemeDetailActivity::class.java, shadowOf(themes).nextStartedActivity).setup().get()
        val pictures = theme.findViewById<RecyclerView>(R.id.task_list)
        idleUntil { (pictures.adapter?.itemCount ?: 0) >= 3 && theme.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        assertEquals("Garden", theme.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"),
            (0 until 3).map { (pictures.adapter as com.ixvonix.lib.BaseTaskAdapter).getItem(it)!!.id })
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
