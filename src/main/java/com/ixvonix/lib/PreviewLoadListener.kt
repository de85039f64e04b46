/*
 * Glide calls onResourceReady once the drawable is ready, and the holder's flag is set then, so a
 * row whose load failed keeps the flag false.
 */
package com.ixvonix.lib

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Marks a preview row's picture as arrived once Glide has it (DispatchingRunnable kind 21). */
class PreviewLoadListener(private val holder: PreviewListAdapter.Holder) : RequestListener<Drawable> {

    /**
     * false lets Glide go on with its own failure handling.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        holder.previewLoaded = true
        // false lets Glide still set the drawable into the view.
        return false
    }
}
