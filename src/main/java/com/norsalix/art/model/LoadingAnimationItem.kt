package com.norsalix.art.model

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows a loading animation in an image view.
 */
object LoadingAnimationItem {

    /**
     * Loads source (a URL, file path or resource URI) into imageView, as an animated GIF when
     * isGif is true and as a still image otherwise. Nothing is loaded for a finishing or destroyed
     * activity, which Glide refuses.
     */
    @JvmStatic
    fun loadAnimation(imageView: ImageView, isGif: Boolean, source: String) {
        val activity = imageView.context as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        if (isGif) {
            Glide.with(imageView).asGif().load(source).into(imageView)
        } else {
            Glide.with(imageView).load(source).into(imageView)
        }
    }
}
