package com.yalantis.ucrop.callback

import android.net.Uri

/** Stand-in for uCrop's crop callback: told where the cropped picture went, or why it could not be written. */
interface BitmapCropCallback {
    fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int)

    fun onCropFailure(t: Throwable)
}
