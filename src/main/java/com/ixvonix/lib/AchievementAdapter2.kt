/*
 * Lists Achievement items as badges, one row per item with no header row, so an adapter position
 * is the list index. Each bind shows the collected level, enables the row only when that level is
 * above zero, and wires a tap to the listener. Assigning items does not notify the RecyclerView,
 * so the caller must do that.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Achievement

/** The My Works row of achievement badges: each badge shows its level; a tap opens it. */
class AchievementAdapter2(private val context: Context) : RecyclerView.Adapter<AchievementAdapter2.BadgeHolder>() {

    interface OnItemClickListener {
        fun onAchievementClick(achievement: Achievement)
    }

    /**
     * Read when the tap happens, not at bind time, so a listener set after binding still takes
     * effect; while it is null, taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    var items: List<Achievement> = emptyList()

    class BadgeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val level: AppCompatTextView = itemView.findViewById(R.id.tv_level)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeHolder =
        BadgeHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement_badge, parent, false))

    override fun onBindViewHolder(holder: BadgeHolder, position: Int) {
        val achievement = items[position]
        holder.level.text = context.getString(R.string.achievement_badge_level, achievement.collectedLevel)
        // A level of 0 or below disables the row, and Android does not run a disabled view's click
        // listener on a touch, so only collected badges reach the listener.
        holder.itemView.isEnabled = achievement.collectedLevel > 0
        // Replaced on every bind, so a recycled holder reports the achievement it now shows, not
        // the one from an earlier bind.
        holder.itemView.setOnClickListener { onItemClickListener?.onAchievementClick(achievement) }
    }
}
