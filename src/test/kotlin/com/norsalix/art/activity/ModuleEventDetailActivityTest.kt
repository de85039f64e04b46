package com.norsalix.art.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.ModuleListFragment
import com.ixvonix.lib.SkuRepository
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Group
import com.norsalix.art.view.PaintingTaskView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import server.ContentServer
import java.time.Duration

/**
 * The explore tab's event module: its page lists the event's groups; a group's picture painted to
 * the end leads to the group's next one, and a finished group to the event's reward (native
 * graphics, for painting).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModuleEventDetailActivityTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun paintingTheEventsPicturesLeadsToTheNextPictureThenToTheGroupsReward() {
        // The event's pictures open after an ad for users with ads, and no ad ever loads here:
        // this user has bought no-ads. Frames only as the clock is idled (the gift's swing).
        BillingPreferences.recordPurchase(SkuRepository.REMOVE_ADS_SKU)
        ShadowChoreographer.setPaused(true)
        // From the launcher, so the app has started (its ads setting) before the main screen reads the purchase.
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, started()).setup().get()
        main.findViewById<View>(R.id.tab_explore).performClick()
        val explore = main.currentFragment as ModuleListFragment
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
        paint(started(), "sample_flower")
        continueFromTheFinishScreen { it.nextTaskBrief != null && it.group?.finishCount == 1 }
        val next = started()
        assertEquals(ModuleEventColorNextActivity::class.java.name, next.component!!.className)
        assertEquals("sample_sun", next.getStringExtra("extra_next_task_id"))

        Robolectric.buildActivity(ModuleEventColorNextActivity::class.java, next).setup().get()
            .findViewById<View>(R.id.tv_next).performClick()
        paint(started(), "sample_sun")
        continueFromTheFinishScreen { it.group?.finishCount == 2 }
        controller.restart().start().resume()
        val reward = started()
        assertEquals(ModuleEventFinishActivity::class.java.name, reward.component!!.className)
        assertEquals(30, reward.getIntExtra("extra_diamond_count", 0))
    }

    /** Builds the painting screen of [intent] and paints every region of the picture [id]. */
    private fun paint(intent: Intent, id: String) {
        assertEquals(id, intent.getStringExtra(PaintingTaskActivity.EXTRA_ID))
        val activity = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup().get()
        val view = waitFor { activity.taskView.takeIf { it.width > 0 } }
        val screen = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        val task = waitFor {
            activity.taskView.draw(screen)
            activity.paintingTask.takeIf { activity.taskView.isReady }
        }
        task.sectionGroupSet.forEachIndexed { index, group ->
            activity.rvColors.getChildAt(index).performClick()
            group.sectionList.forEach {
                val point = PaintingTaskView.mapPoint(activity.taskView, it.labelPos.x, it.labelPos.y)!!
                val time = SystemClock.uptimeMillis()
                activity.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
                activity.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
                idle(1000)
            }
        }
    }

    /** Builds the finish screen that painting started and taps Continue once it has found the picture's event group [ready]. */
    private fun continueFromTheFinishScreen(ready: (TaskFinishedWithRecommendListActivity) -> Boolean) {
        val finish = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, started()).setup().get()
        waitFor { finish.takeIf { it.moduleKey != null && ready(it) } }
        finish.findActionView(R.id.tv_continue)!!.performClick()
    }

    private fun started(): Intent = waitFor { shadowOf(app).nextStartedActivity }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper (the loads answer on background threads) until [value] gives non-null. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            idle(100)
            Thread.sleep(20)
        }
    }
}
