/*
 * Glide hands each loaded drawable to the view's background and puts the placeholder back when the
 * request is cleared; a failed load changes nothing.
 */
package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target that shows the loaded image as the view's background. */
class ImageViewTarget(view: View) : CustomViewTarget<View, Drawable>(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = resource
    }

    /**
     * The error drawable is ignored, so whatever background the view had stays.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder
    }
}
