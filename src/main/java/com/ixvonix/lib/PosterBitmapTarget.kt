package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Receives a badge event's poster image: it is set into the inflated poster layout, which is
 * drawn at the image's size into the bitmap handed to [onLoaded]. A failed load calls [onFailed].
 */
class PosterBitmapTarget(
    private val layout: View,
    private val onLoaded: (Bitmap) -> Unit,
    private val onFailed: () -> Unit
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        layout.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(resource)
        val width = resource.width
        val height = resource.height
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout.layout(0, 0, width, height)
        val poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(poster))
        onLoaded(poster)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        onFailed()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
