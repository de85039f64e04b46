package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Shows the loaded image at the start of a text, as the props icon beside a count. */
class TextViewDrawableTarget(view: TextView) : CustomViewTarget<TextView, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val icon = BitmapDrawable(view.resources, resource)
        // the icon takes the text's height, keeping its proportions
        val height = view.lineHeight.takeIf { it > 0 } ?: resource.height
        icon.setBounds(0, 0, resource.width * height / resource.height.coerceAtLeast(1), height)
        view.setCompoundDrawablesRelative(icon, null, null, null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.setCompoundDrawablesRelative(null, null, null, null)
    }
}
