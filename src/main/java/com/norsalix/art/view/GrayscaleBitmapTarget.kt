/*
 * Glide target that shows a grayscale copy of a loaded bitmap in the given image view. Glide hands
 * the decoded bitmap to onResourceReady, which redraws it through a zero-saturation color matrix
 * onto a new ARGB_8888 bitmap and sets that on the view. Clearing the load leaves the view's
 * current image in place.
 */
package com.norsalix.art.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GrayscaleBitmapTarget(private val view: AppCompatImageView): CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        var bitOutput = resource
        bitOutput = bitOutput.copy(Bitmap.Config.ARGB_8888, true)

        val bitmapResult = Bitmap.createBitmap(bitOutput.width, bitOutput.height, Bitmap.Config.ARGB_8888)
        val canvasResult = Canvas(bitmapResult)
        val paint = Paint()
        val colorMatrix = ColorMatrix()

        // Saturation 0 turns each pixel into its gray level, and the alpha row of the matrix stays
        // as it is.
        colorMatrix.setSaturation(0f)
        val filter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = filter

        canvasResult.drawBitmap(bitOutput, 0f, 0f, paint)
        view.setImageBitmap(bitmapResult)
    }
}
