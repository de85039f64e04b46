/*
 * Paints sample_sun to the end, taps Share on the finish screen, and checks that the send intent
 * wrapped in the chooser is image/png and that share.png in the cache directory is not empty.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The finish screen's Share, under native graphics (the picture file is decoded as on a device). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePictureTest {

    @get:Rule val content = ContentServerRule()

    @Test
    fun shareOffersTheFinishedPicture() {
        val finish = FinishSteps.paintToTheEnd(FinishSteps.openFromHomeList("sample_sun"))
        finish.findViewById<View>(R.id.tv_share)!!.performClick()
        // The started intent is a chooser; the send intent sits in its EXTRA_INTENT, and waitFor
        // retries until the share has started.
        val send = waitFor { shadowOf(finish).nextStartedActivity }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        // A file length above zero shows the picture was written before the share was offered.
        assertTrue(File(finish.cacheDir, "share.png").length() > 0)
    }
}
