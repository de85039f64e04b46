/*
 * Shows a paged list of Facebook events as plain one-line text rows; the paging library hands in
 * loaded items, and DIFF lets it redraw only the rows whose item changed when a new list is
 * submitted.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.FbEventItem

/** The Facebook events, one title row each. */
class FbEventListAdapter : PagedListAdapter<FbEventItem, FbEventListAdapter.Holder>(DIFF) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    /**
     * getItem is null for a placeholder row whose page has not loaded yet, so that row shows an
     * empty title.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = getItem(position)?.title ?: ""
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FbEventItem>() {
            override fun areItemsTheSame(oldItem: FbEventItem, newItem: FbEventItem) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FbEventItem, newItem: FbEventItem) = oldItem == newItem
        }
    }
}
