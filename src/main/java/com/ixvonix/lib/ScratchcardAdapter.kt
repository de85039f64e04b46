/*
 * Binds each reward to a cell numbered by its position and keeps one selected position. A tap
 * repaints the old and new cells, then hands the tapped reward to onSelected. The cell's selected
 * and activated states carry the frame and the scratched look.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward

/**
 * The row of scratch cards under the scratch area: each card shows whether it was scratched, the
 * selected one is framed, and a tap selects a card.
 */
class ScratchcardAdapter(
    @JvmField val rewards: List<ScratchcardReward>,
    private val onSelected: (ScratchcardReward) -> Unit
) : RecyclerView.Adapter<ScratchcardAdapter.ViewHolder>() {

    /**
     * This is a list position, not a reward index. Setting it from outside does not repaint any
     * cell by itself.
     */
    @JvmField
    var selectedIndex = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: AppCompatTextView = itemView.findViewById(R.id.tv_title)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scratchcard, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reward = rewards[position]
        // Numbers start at 1, so position 0 shows 1.
        holder.label.text = (position + 1).toString()
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.isActivated = ScratchcardInfo.isScratched(reward.index)
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the bound position can be stale.
            // NO_POSITION means the cell is leaving the list.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            notifyItemChanged(selectedIndex)
            selectedIndex = clicked
            notifyItemChanged(clicked)
            onSelected(rewards[clicked])
        }
    }
}
