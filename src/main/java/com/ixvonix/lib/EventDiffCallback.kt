package com.ixvonix.lib

import androidx.recyclerview.widget.DiffUtil
import com.norsalix.art.model.EventItem

/**
 * The changes from the event history shown to a new one, by event id: the header row above the
 * events is the same in both.
 */
class EventDiffCallback(oldItems: Collection<EventItem>, private val newItems: List<EventItem>) : DiffUtil.Callback() {

    private val oldItems = oldItems.toList()

    override fun getOldListSize(): Int = oldItems.size + 1

    override fun getNewListSize(): Int = newItems.size + 1

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = when {
        oldItemPosition == 0 || newItemPosition == 0 -> oldItemPosition == newItemPosition
        else -> oldItems[oldItemPosition - 1].id == newItems[newItemPosition - 1].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = when {
        oldItemPosition == 0 || newItemPosition == 0 -> oldItemPosition == newItemPosition
        else -> oldItems[oldItemPosition - 1] == newItems[newItemPosition - 1]
    }
}
