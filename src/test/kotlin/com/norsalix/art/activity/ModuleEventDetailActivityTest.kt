package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.ModuleListFragment
import com.ixvonix.lib.SkuRepository
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Group
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * The explore tab's event module: its page lists the event's groups; a group's picture painted to
 * the end leads to the group's next one, and a finished group to the event's reward (native
 * graphics, for painting).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModuleEventDetailActivityTest {

    @get:Rule val content = ContentServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun paintingTheEventsPicturesLeadsToTheNextPictureThenToTheGroupsReward() {
        // The event's pictures open after an ad for users with ads, and no ad ever loads here:
        // this user has bought no-ads. Frames only as the clock is idled (the gift's swing).
        BillingPreferences.recordPurchase(SkuRepository.REMOVE_ADS_SKU)
        ShadowChoreographer.setPaused(true)
        // From the launcher, so the app has started (its ads setting) before the main screen reads the purchase.
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, started()).setup().get()
        val explore = openTab(main, R.id.tab_explore) as ModuleListFragment
        val position = waitFor {
            explore.moduleListViewModel.moduleList.value?.data?.modulesList?.indexOfFirst { it.id == "m_event" }
                ?.takeIf { it >= 0 && explore.moduleListAdapter.itemCount > it }
        }
        explore.rvModuleList.scrollToPosition(position)
        val row = waitFor { explore.rvModuleList.findViewHolderForAdapterPosition(position) }.itemView
        waitFor { row.findViewById<RecyclerView>(R.id.rv_items).getChildAt(0) }.performClick()
        val controller = Robolectric.buildActivity(ModuleEventDetailActivity::class.java, started()).setup()
        val page = controller.get()
        val groups = waitFor { page.eventGroupListAdapter.items.filterIsInstance<Group>().takeIf { it.size == 2 } }
        assertEquals(listOf("Spring", "Summer"), groups.map { it.name })

        waitFor { page.rvTaskList.findViewById<View>(R.id.cl_task_1) }.performClick()
        controller.pause().stop()
        continueFromTheFinishScreen(paint(started(), "sample_flower")) { it.nextTaskBrief != null && it.group?.finishCount == 1 }
        val next = started()
        assertEquals(ModuleEventColorNextActivity::class.java.name, next.component!!.className)
        assertEquals("sample_sun", next.getStringExtra("extra_next_task_id"))

        Robolectric.buildActivity(ModuleEventColorNextActivity::class.java, next).setup().get()
            .findViewById<View>(R.id.tv_next).performClick()
        continueFromTheFinishScreen(paint(started(), "sample_sun")) { it.group?.finishCount == 2 }
        controller.restart().start().resume()
        val reward = started()
        assertEquals(ModuleEventFinishActivity::class.java.name, reward.component!!.className)
        assertEquals(30, reward.getIntExtra("extra_diamond_count", 0))
    }

    /** Builds the painting screen of [intent], paints every region of the picture [id] and builds the finish screen it starts. */
    private fun paint(intent: Intent, id: String): TaskFinishedWithRecommendListActivity {
        assertEquals(id, intent.getStringExtra(PaintingTaskActivity.EXTRA_ID))
        return FinishSteps.paintToTheEnd(Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup().get())
    }

    /** Taps the finish screen's Continue once it has found the picture's event group [ready]. */
    private fun continueFromTheFinishScreen(finish: TaskFinishedWithRecommendListActivity, ready: (TaskFinishedWithRecommendListActivity) -> Boolean) {
        waitFor { finish.takeIf { it.moduleKey != null && ready(it) } }
        finish.findActionView(R.id.tv_continue)!!.performClick()
    }

    private fun started(): Intent = waitFor { FinishSteps.started() }
}
