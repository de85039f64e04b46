/*
 * Shows a paged list of painting previews as square images, each one loaded by Glide.
 * PagedListAdapter diffs the pages through DIFF, where items match by id and count as unchanged
 * when they are equal. onCurrentListChanged calls the listener only the first time a non-empty
 * list arrives, and loaded keeps it from firing again.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The store's strip of picture previews. onLoadedListener hears once when the first pictures
 * arrive (the strip then starts scrolling).
 */
class StoreImageAdapter(private val context: Context) :
    PagedListAdapter<PaintingTaskBrief, StoreImageAdapter.ImageHolder>(DIFF) {

    interface OnLoadedListener {
        fun onLoaded()
    }

    var onLoadedListener: OnLoadedListener? = null
    /**
     * Never reset, so a later empty list followed by a new non-empty one does not notify again.
     */
    private var loaded = false

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        /**
         * Tiles are as tall as the strip. Before layout the parent's height is 0, so 120dp is used
         * instead, for example 360 px at density 3.0.
         */
        val size = (parent.height.takeIf { it > 0 } ?: (120 * parent.resources.displayMetrics.density).toInt())
        val image = ImageView(context)
        image.layoutParams = RecyclerView.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Null while the item is a placeholder that has not loaded yet; the holder then keeps what
        // it last showed.
        val brief = getItem(position) ?: return
        Glide.with(holder.image).load(brief.getPreview()).into(holder.image)
    }

    override fun onCurrentListChanged(previousList: PagedList<PaintingTaskBrief>?, currentList: PagedList<PaintingTaskBrief>?) {
        if (!loaded && !currentList.isNullOrEmpty()) {
            loaded = true
            onLoadedListener?.onLoaded()
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief) = oldItem == newItem
        }
    }
}
