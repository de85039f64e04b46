package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.CropActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The end of a crop: the cropped picture goes back to the caller (under the keys the upload step
 * reads) and the screen closes; a failure hides the loading view and says so.
 */
class CropResultCallback(private val activity: CropActivity) : GestureCropView.CropCallback {
    override fun onBitmapCropped(outputUri: Uri, width: Int, height: Int) {
        activity.cropping = false
        activity.setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(CropActivity.EXTRA_OUTPUT_URI, outputUri)
                .putExtra(CropActivity.EXTRA_OUTPUT_WIDTH, width)
                .putExtra(CropActivity.EXTRA_OUTPUT_HEIGHT, height)
        )
        activity.finish()
    }

    override fun onCropFailure(t: Throwable) {
        activity.cropping = false
        activity.vLoading?.visibility = View.GONE
        Toast.makeText(activity, R.string.crop_failed, Toast.LENGTH_SHORT).show()
    }
}
