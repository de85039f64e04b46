/*
 * Binds one text row per RankingItem and marks the row at selectedPosition as selected. A tap on
 * any other row reports that item to selectListener with resetScroll true. The adapter itself
 * never moves the selection.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.RankingItem

/** The rankings' names; the selected one is marked, and a tap selects another. */
class RankingTitleAdapter(private val context: Context) : RecyclerView.Adapter<RankingTitleAdapter.TitleViewHolder>() {

    interface OnItemSelectedListener {
        /** resetScroll: the lists go back to their tops (a tap), or keep their place (a refresh). */
        fun onItemSelected(item: RankingItem, resetScroll: Boolean)
    }

    /**
     * Replacing items does not notify the adapter, so the caller has to do that.
     */
    @JvmField var items: List<RankingItem> = emptyList()

    /**
     * A null value marks no row.
     */
    var selectedPosition: Int? = null

    var selectListener: OnItemSelectedListener? = null

    class TitleViewHolder(val textView: AppCompatTextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder =
        TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ranking_title_item, parent, false) as AppCompatTextView)

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.name
        holder.textView.isSelected = position == selectedPosition
        holder.textView.setOnClickListener {
            // The position is read at tap time, so a reused holder compares the row it currently
            // shows. Tapping the row that is already marked does nothing.
            if (holder.bindingAdapterPosition != selectedPosition) selectListener?.onItemSelected(item, true)
        }
    }
}
