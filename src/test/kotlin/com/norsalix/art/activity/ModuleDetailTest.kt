package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BaseTaskAdapter
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModuleDetailTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Explore's first module (Animals): its "more" opens the module's detail, which lists its pictures. */
    @Test
    fun moreOnAnExploreModuleListsItsPictures() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_explore).performClick()
        fun more() = main.currentFragment?.view?.findViewById<RecyclerView>(R.id.module_list)
            ?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_more)
        idleUntil { more() != null }

        more()!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ModuleDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ModuleDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.task_list)
        fun ids() = (list.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } }.orEmpty()
        idleUntil { ids().isNotEmpty() }
        assertEquals(listOf("sample_sun", "sample_house"), ids())
    }
}
