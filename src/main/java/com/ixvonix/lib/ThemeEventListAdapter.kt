/*
 * Binds a list of event items to rows. Assigning itemList replaces the whole list and redraws
 * every row, and each bound row forwards its tap, with that row's item, to whatever clickListener
 * is set at tap time.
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

/** The event page's row of theme events: banner, name and dates; a tap goes to the listener. */
class ThemeEventListAdapter(private val context: Context) : RecyclerView.Adapter<ThemeEventListAdapter.ViewHolder>() {

    interface OnEventClickListener {
        fun onEventClick(eventItem: EventItem)
    }

    var clickListener: OnEventClickListener? = null

    /**
     * Replacing the list always triggers a full notifyDataSetChanged, with no diffing or item
     * animations.
     */
    var itemList: List<EventItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val date: AppCompatTextView = itemView.findViewById(R.id.tv_date)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        // Rows without a name show the event id instead.
        holder.title.text = item.name ?: item.id
        // Ended events show only the ended label; otherwise missing dates become empty strings in
        // the date text.
        holder.date.text = if (item.eventState == EventState.END) context.getString(R.string.event_list_ended)
        else context.getString(R.string.event_list_date, item.startDate.orEmpty(), item.endDate.orEmpty())
        // The image is cleared first so a recycled row doesn't keep the banner of its previous
        // event, above all when this item has none.
        holder.banner.setImageDrawable(null)
        item.banner?.let { ImageLoader.load(holder.banner, it, null) }
        holder.itemView.setOnClickListener { clickListener?.onEventClick(item) }
    }
}
