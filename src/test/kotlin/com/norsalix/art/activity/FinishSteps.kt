package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BaseTaskAdapter
import com.norsalix.art.view.PaintingTaskView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The user's steps to a finish screen: a picture tapped in the home list, painted region by region. */
object FinishSteps {

    /** Taps the picture [id] on the home tab and builds the painting screen it starts. */
    fun openFromHomeList(id: String): PaintingTaskActivity {
        val home = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        waitFor {
            views(home.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.adapter is BaseTaskAdapter }.flatMap { rv ->
                (0 until rv.childCount).map { rv.getChildAt(it) }
                    .filter { (rv.adapter as BaseTaskAdapter).getItem(rv.getChildAdapterPosition(it))?.id == id }
            }.firstOrNull()
        }.performClick()
        return Robolectric.buildActivity(PaintingTaskActivity::class.java, waitFor { started() }).setup().get()
    }

    /** Paints every region of the picture once it shows, and builds the finish screen that painting starts. */
    fun paintToTheEnd(painting: PaintingTaskActivity): TaskFinishedWithRecommendListActivity {
        var screen: Canvas? = null
        val task = waitFor {
            if (screen == null && painting.taskView.width > 0) {
                screen = Canvas(Bitmap.createBitmap(painting.taskView.width, painting.taskView.height, Bitmap.Config.ARGB_8888))
            }
            screen?.let { painting.taskView.draw(it) }
            painting.paintingTask.takeIf { painting.taskView.isReady }
        }
        task.sectionGroupSet.forEachIndexed { index, group ->
            painting.rvColors.getChildAt(index).performClick()
            idle()
            group.sectionList.forEach {
                val point = PaintingTaskView.mapPoint(painting.taskView, it.labelPos.x, it.labelPos.y)!!
                val time = SystemClock.uptimeMillis()
                painting.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
                painting.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0))
                idle()
            }
        }
        return Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, waitFor { started() }).setup().get()
    }

    /** The next activity the app started, past the system's permission requests. */
    fun started(): Intent? =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.component != null }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Runs the main looper (loads and encoding answer from background threads) until [value] gives non-null. */
    fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The view that a tap on the word [text] under [root] reaches: the shown text view that reads it, or the row around it that takes taps. */
    fun byText(root: View, text: String): View =
        generateSequence(views(root).first { it is TextView && it.isShown && it.text.toString() == text }) { it.parent as? View }.first { it.isClickable }
}
