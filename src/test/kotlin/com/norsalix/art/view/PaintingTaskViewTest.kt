/*
 * Drives PaintingTaskView and TaskSession with the same 3x2 picture parsed from an in-memory
 * config. The view test fixes the view at 600x400, runs its background work inline and pumps the
 * looper and draws until the view is ready. It then sends a down and an up at the screen point of
 * a picture coordinate and expects the listener to get that coordinate back. The session test
 * paints each region in turn and checks that the finish flag turns true only with the last new
 * region.
 */
package com.norsalix.art.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixvonix.lib.TaskSession
import com.norsalix.art.model.PaintingTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PaintingTaskViewTest {

    /** 3x2 picture: region 1 red on the left two columns, regions 2 and 3 blue. */
    private fun task(): PaintingTask {
        // Only the parsed config is used; no zip or files on disk are involved.
        val task = PaintingTask(RuntimeEnvironment.getApplication(), "tiny", "Tiny")
        PaintingTask.parseTask(
            task,
            """{"width": 3, "height": 2,
            "groups": [{"id": 1, "color": "#FF0000"}, {"id": 2, "color": "#0000FF"}],
            "regions": [{"id": 1, "group": 1, "rects": [[0, 0, 2, 1], [0, 1, 1, 1]]},
                        {"id": 2, "group": 2, "rects": [[2, 0, 1, 2]]},
                        {"id": 3, "group": 2, "rects": [[1, 1, 1, 1]]}]}"""
        )
        return task
    }

    @Test
    fun aTapOnTheCanvasReachesTheListenerInPictureUnits() {
        val view = PaintingTaskView(RuntimeEnvironment.getApplication())
        // Runs each task on the calling thread, so the decoding happens inside the calls below
        // instead of on a pool.
        view.setExecutor(Executor { it.run() })
        // Measure and layout give the view its size before the session is set. The screen mapping
        // below works in that 600x400 space.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 400)
        view.setSession(TaskSession(task()))
        val screen = Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888))
        // the line art is decoded in tiles, handed back on the main thread, then drawn
        repeat(3) {
            // The three rounds of idling and drawing give the tiles time to come back and be drawn
            // before isReady is checked.
            shadowOf(Looper.getMainLooper()).idle()
            view.draw(screen)
        }
        assertTrue(view.isReady)

        val taps = ArrayList<PointF>()
        view.listener = object : PaintingTaskView.Listener {
            override fun onGroupTap(point: PointF) {}
            override fun onTouchDown(point: PointF) { taps.add(point) }
            override fun onTouchMove(point: PointF) {}
        }
        // the centre of region 2 (x 2..3, y 0..2) on the screen
        val onScreen = PaintingTaskView.mapPoint(view, 2.5f, 1f)
        // mapPoint can return null, so the result is checked before use.
        assertNotNull(onScreen)
        val time = SystemClock.uptimeMillis()
        // Down and up 50 ms apart at the same spot form a tap, and idleFor lets any delayed tap
        // handling run before the count is checked.
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, onScreen!!.x, onScreen.y, 0))
        view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, onScreen.x, onScreen.y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, taps.size)
        // The point comes back in picture units, equal to the input within 0.01.
        assertEquals(2.5f, taps[0].x, 0.01f)
        assertEquals(1f, taps[0].y, 0.01f)
    }

    @Test
    fun paintingEveryRegionFinishesThePictureOnlyWithTheLast() {
        val task = task()
        val session = TaskSession(task)
        val finished = ArrayList<Boolean>()
        val listener = TaskSession.DrawListener { _, done -> finished.add(done) }
        val sections = task.sectionGroupSet.flatMap { it.sectionList }

        session.drawSection(sections[0], listener)
        // Drawing the same region twice reports only once, with done false.
        session.drawSection(sections[0], listener)
        assertEquals(listOf(false), finished)

        session.drawSection(sections[1], listener)
        session.drawSection(sections[2], listener)
        // Three distinct regions give three reports, and only the third has done = true.
        assertEquals(listOf(false, false, true), finished)

        session.release()
        // After release the session can no longer draw.
        assertFalse(session.canDraw())
    }
}
