package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.view.EasterTaskView
import com.norsalix.art.view.FuriousRacingTaskView
import java.io.File

/** Loads a picture's preview into the view once the view's queue reaches it. */
class PostPreviewRunnable(
    private val imageView: ImageView,
    @Suppress("UNUSED_PARAMETER") taskType: Int,
    private val uri: String?
) : Runnable {
    override fun run() {
        loadTaskPreview(imageView, uri ?: return, null, false)
    }
}

/**
 * Loads a picture's preview (an address or a file the app keeps) on white into the image view; the
 * loading view hides once the image shows. A file of progress changes while the user paints, so it
 * is never taken from a cache. Nothing is loaded into a view whose activity is gone.
 */
internal fun loadTaskPreview(imageView: ImageView, source: Any, loading: View?, fresh: Boolean) {
    if (!ActivityUtils.isContextValid(imageView.context)) {
        return
    }
    var request = Glide.with(imageView).load(source).transform(PreviewTransformation())
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                loading?.visibility = View.GONE
                return false
            }
        })
    if (fresh) {
        request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    request.into(imageView)
}

/** The image view and loading view of a task tile, or of a bare image view. */
internal fun previewViewsOf(target: Any): Pair<ImageView, View?>? = when (target) {
    is ImageView -> target to null
    is EasterTaskView -> target.previewView to target.animationView
    is FuriousRacingTaskView -> target.previewView to target.animationView
    else -> null
}

/** A file path or an address as Glide takes it. */
internal fun previewSource(path: String): Any = if (path.startsWith("/")) File(path) else path
