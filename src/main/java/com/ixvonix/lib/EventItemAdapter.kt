/*
 * Shows the event list in a RecyclerView with one extra row on top: position 0 is always the
 * header and position n shows items[n - 1], so three events give four rows. getItemViewType picks
 * the layout by position alone, and onBindViewHolder either wires the header's close view to
 * listener.onClose or fills an event row and gives it a ClickActionListener built with 2, the
 * adapter and the item. EventDiffCallback counts the same header row, so its positions line up
 * with this adapter's.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventState

/**
 * The event history: a header with the close button, then one row per event (banner, name,
 * dates or "ended"). A tap on a row or on close goes to the listener.
 */
class EventItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnEventItemClickListener {
        fun onItemClick(item: EventItem)

        fun onClose()
    }

    @JvmField
    var listener: OnEventItemClickListener? = null

    @JvmField
    var items: List<EventItem> = emptyList()

    /** Takes the new list; the caller dispatches the changes. */
    fun update(events: List<EventItem>) {
        items = events
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val date: AppCompatTextView = itemView.findViewById(R.id.tv_date)
    }

    /**
     * An empty list still yields the header row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_HEADER) HeaderHolder(inflater.inflate(R.layout.item_event_history_header, parent, false))
        else ItemHolder(inflater.inflate(R.layout.item_event_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            holder.itemView.findViewById<View>(R.id.iv_close).setOnClickListener { listener?.onClose() }
            return
        }
        holder as ItemHolder
        val item = items[position - 1]
        // An event without a name shows its id.
        holder.title.text = item.name ?: item.id
        // Ended events show only the ended text; others fill the date format with start and end,
        // and a missing date becomes an empty string.
        holder.date.text = if (item.eventState == EventState.END) context.getString(R.string.event_list_ended)
        else context.getString(R.string.event_list_date, item.startDate.orEmpty(), item.endDate.orEmpty())
        // Cleared first because rows are recycled: an event without a banner would otherwise show
        // the previous event's image.
        holder.banner.setImageDrawable(null)
        item.banner?.let { ImageLoader.load(holder.banner, it, null) }
        holder.itemView.setOnClickListener(ClickActionListener(2, this, item))
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
