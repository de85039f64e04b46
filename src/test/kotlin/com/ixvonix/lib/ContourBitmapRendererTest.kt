/*
 * Checks ContourBitmapRenderer's replay frames against a tiny two-region picture. It parses a
 * PaintingTask from inline JSON, loads contours with an activity as context and makes an all-red
 * finished bitmap. It then asks for the frame after each painted section and samples one pixel in
 * each half.
 */
package com.ixvonix.lib

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.norsalix.art.model.PaintingTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode gives Bitmap real pixel storage, so getPixel returns the colours that were
 * drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContourBitmapRendererTest {

    @Test
    fun eachReplayFrameAddsOnePaintedSectionOfTheFinishedPicture() {
        // 4x2 picture: region 1 is the left half, region 2 the right half
        val task = PaintingTask(RuntimeEnvironment.getApplication(), "halves", "Halves")
        // Both regions belong to group 1, red. The rect values as written cover x 0–1 and x 2–3 of
        // the 4x2 image.
        PaintingTask.parseTask(
            task,
            """{"width": 4, "height": 2,
            "groups": [{"id": 1, "color": "#FF0000"}],
            "regions": [{"id": 1, "group": 1, "rects": [[0, 0, 2, 2]]},
                        {"id": 2, "group": 1, "rects": [[2, 0, 2, 2]]}]}"""
        )
        // setup() brings the activity up so it can serve as the context for loadContours.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val renderer = ContourBitmapRenderer(task, 4, false)
        // no line art on disk: the replay starts from a blank picture
        renderer.loadContours(activity)
        // The finished picture is fully red, so any red in a frame comes from sections copied out
        // of it.
        val finished = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        // Frame 1 shows only region 1: (0,1) in the left half is red, while (3,0) in the right
        // half is still white.
        val first = renderer.fillSectionWithBitmap(finished, 1)!!
        assertEquals(Color.RED, first.getPixel(0, 1))
        assertEquals(Color.WHITE, first.getPixel(3, 0))

        // Frames build on each other: frame 2 keeps the left half red and adds the right half.
        val second = renderer.fillSectionWithBitmap(finished, 2)!!
        assertEquals(Color.RED, second.getPixel(0, 1))
        assertEquals(Color.RED, second.getPixel(3, 0))
    }
}
