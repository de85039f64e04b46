package com.norsalix.art.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.ixvonix.lib.UgcUploadDialog
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Cropping a picked picture: the upload dialog hands the gallery's pick to the crop screen, which turns it, frames it and returns the crop. */
@RunWith(RobolectricTestRunner::class)
class CropActivityTest {

    @get:Rule val content = ContentServerRule()

    @Test
    fun aPickedPictureTurnedAndFramedFourToThreeComesBackCropped() {
        val main = openMainScreen()
        val picked = File(main.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The dialog as the upload button opens it, and the gallery's answer to its pick.
        val upload = UgcUploadDialog().apply { isCancelable = false }
        upload.show(main.supportFragmentManager, "upload_dialog")
        idle()
        upload.onActivityResult(1001, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = Robolectric.buildActivity(CropActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()

        for (id in listOf(R.id.crop_ratio_4_3, R.id.state_rotate, R.id.iv_rotate_90, R.id.tv_confirm)) {
            crop.findViewById<View>(id).performClick()
        }
        idle()
        // The first crop asks for the upload terms; agreeing writes it.
        (crop.supportFragmentManager.findFragmentByTag("upload_dialog_terms") as DialogFragment)
            .requireView().findViewById<View>(R.id.tv_agree).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!crop.isFinishing && System.currentTimeMillis() < deadline) idle()

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val result = shadowOf(crop).resultIntent
        // Turned a quarter, the 400 x 300 picture is 300 x 400; its 4:3 frame is 300 x 225.
        assertEquals(300 to 225, result.getIntExtra(CropActivity.EXTRA_OUTPUT_WIDTH, 0) to result.getIntExtra(CropActivity.EXTRA_OUTPUT_HEIGHT, 0))
        assertTrue(File(result.getParcelableExtra<Uri>(CropActivity.EXTRA_OUTPUT_URI)!!.path!!).length() > 0)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
