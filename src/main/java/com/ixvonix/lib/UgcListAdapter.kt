/*
 * Adds an optional upload cell in front of the base adapter's pictures. Every position is shifted
 * by offset, which is 1 with the cell and 0 without, and counts, item lookups and view types all
 * account for it. With the cell, the base adapter's change notifications are wrapped so that
 * observers hear positions moved by one.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The uploaded pictures as BaseTaskAdapter shows them, behind an upload cell at position 0 when
 * [hasUploadItem] (the user's own uploads); a tap on that cell goes to [uploadListener].
 * [showTags] shows the pictures' "new" tags.
 */
class UgcListAdapter(
    context: Context,
    private val hasUploadItem: Boolean,
    showTags: Boolean
) : BaseTaskAdapter(context, showTagLabels = showTags, spanCount = 2) {

    interface UploadListener {
        fun onUploadClick()
    }

    var uploadListener: UploadListener? = null

    /**
     * Exposes the base adapter's callback under another name; reads and writes go straight
     * through.
     */
    var resultCallback: ResultCallback?
        get() = callback
        set(value) {
            callback = value
        }

    /** A subscriber watches no ads, so the pictures show no video-ad label. */
    var subscribed: Boolean
        get() = hideVideoLabel
        set(value) {
            hideVideoLabel = value
        }

    /**
     * Position 0 is the upload cell only when hasUploadItem; with the cell and 10 pictures,
     * getItemCount is 11 and position 3 shows base item 2.
     */
    private val offset: Int
        get() = if (hasUploadItem) 1 else 0

    /**
     * Maps each registered observer to its wrapper so that unregistering removes the wrapper that
     * was actually registered.
     */
    private val offsetObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    override fun getItemCount(): Int = super.getItemCount() + offset

    /**
     * The upload cell has no picture, so getItem returns null for it.
     */
    override fun getItem(position: Int): PaintingTaskBrief? =
        if (position < offset) null else super.getItem(position - offset)

    override fun getItemViewType(position: Int): Int =
        if (position < offset) TYPE_UPLOAD else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_UPLOAD) {
            UploadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_ugc_upload_item, parent, false))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is UploadViewHolder) {
            // The listener is read at tap time, so setting uploadListener after binding still
            // takes effect.
            viewHolder.itemView.setOnClickListener { uploadListener?.onUploadClick() }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
    }

    /** The list's own change positions are moved past the upload cell. */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Without the upload cell no shift is needed, and the observer is registered as given.
        if (!hasUploadItem) return super.registerAdapterDataObserver(observer)
        val shifted = UploadOffsetObserver(observer)
        offsetObservers[observer] = shifted
        super.registerAdapterDataObserver(shifted)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // An observer with no wrapper entry is unregistered as itself, which covers the case
        // without the cell.
        super.unregisterAdapterDataObserver(offsetObservers.remove(observer) ?: observer)
    }

    class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Shifts by a fixed 1 rather than by offset, since it is only created when hasUploadItem; a
     * base insert of 3 items at 0 reaches the observer as an insert at 1.
     */
    private class UploadOffsetObserver(private val observer: RecyclerView.AdapterDataObserver) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            observer.onItemRangeChanged(positionStart + 1, itemCount)
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            observer.onItemRangeChanged(positionStart + 1, itemCount, payload)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            observer.onItemRangeInserted(positionStart + 1, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            observer.onItemRangeRemoved(positionStart + 1, itemCount)
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
    }

    companion object {
        /**
         * View type returned for the upload cell, checked in onCreateViewHolder to inflate its
         * layout.
         */
        const val TYPE_UPLOAD = 30
    }
}
