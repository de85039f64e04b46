package com.norsalix.art.activity

import android.Manifest
import android.content.Intent
import android.media.MediaFormat
import android.view.View
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.io.File

/** The finish screen's Video: the painting's replay encoded as an MP4 and offered to share. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareVideoTest {

    companion object {
        // one server for the class: the app keeps the lists it loaded, with their content urls, for the process's life
        private lateinit var server: ContentServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = ContentServer().start()
            System.setProperty("api.base_url", server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }

    @Before
    fun initNativeGraphics() = ContentServerRule.initNativeGraphics()

    @Test
    fun videoOffersTheReplayAsAVideoFile() {
        // the device's H.264 encoder, and the storage the main screen asks for
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> output.put(input) })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val finish = FinishSteps.paintToTheEnd(FinishSteps.openFromHomeList("sample_flower"))
        finish.findViewById<View>(R.id.tv_download_video)!!.performClick()
        val send = waitFor { shadowOf(finish).nextStartedActivity }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/mp4", send.type)
        assertTrue(File(finish.externalCacheDir, "paintColor.mp4").length() > 0)
    }

    @Test
    fun videoThatCannotBeEncodedCanBeTriedAgain() {
        // no H.264 encoder registered: the codec Robolectric gives has buffers too small for a frame, and the encoding fails
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val finish = FinishSteps.paintToTheEnd(FinishSteps.openFromHomeList("sample_sun"))
        val video = finish.findViewById<View>(R.id.tv_download_video)!!
        video.performClick()
        val progress = finish.findViewById<View>(R.id.download_progress)!!
        assertFalse(video.isEnabled)
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == finish.getString(R.string.toast_message_share_video_fail) } }
        assertEquals(View.GONE, progress.visibility)
        assertTrue(video.isEnabled && finish.findViewById<View>(R.id.iv_download_video)!!.isEnabled)
    }
}
