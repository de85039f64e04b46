package com.ixvonix.lib

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads an image from its address into a view with Glide, showing the given drawable when the
 * load fails. Nothing is loaded into a view whose activity is gone.
 */
object ImageLoader {

    @JvmStatic
    fun load(view: ImageView, url: String, errorRes: Int?) {
        if (!ActivityUtils.isContextValid(view.context)) {
            return
        }
        val request = Glide.with(view).load(url)
        (if (errorRes != null) request.error(errorRes) else request).into(view)
    }
}
