package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.CropActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.yalantis.ucrop.callback.BitmapCropCallback

/**
 * The end of a crop: the cropped picture goes back to the caller (under the keys the upload step
 * reads) and the screen closes; a failure hides the loading view and says so.
 */
class CropResultCallback(private val activity: CropActivity) : BitmapCropCallback {
    override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        activity.cropping = false
        activity.setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(CropActivity.EXTRA_OUTPUT_URI, resultUri)
                .putExtra(CropActivity.EXTRA_OUTPUT_WIDTH, imageWidth)
                .putExtra(CropActivity.EXTRA_OUTPUT_HEIGHT, imageHeight)
        )
        activity.finish()
    }

    override fun onCropFailure(t: Throwable) {
        activity.cropping = false
        activity.vLoading?.visibility = View.GONE
        Toast.makeText(activity, R.string.crop_failed, Toast.LENGTH_SHORT).show()
    }
}
