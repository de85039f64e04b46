package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Achievement

/**
 * The achievements screen's list: a header row with the user's hints (or "unlimited"), then one
 * row per achievement with the level reached and the level collected. highlightPosition marks the
 * row the screen was opened for.
 */
class AchievementAdapter(private val context: Context) : RecyclerView.Adapter<AchievementAdapter.ViewHolder>() {

    /**
     * Taps on an achievement row: ClickActionListener kind 8 tells collected from uncollected (its
     * levels match), ClickHandler3 kind 7 reports the tap as such.
     */
    interface Listener {
        fun onCollectedAchievementClick(achievement: Achievement)
        fun onUncollectedAchievementClick(achievement: Achievement)
        fun onAchievementClick(achievement: Achievement) {}
    }

    @JvmField
    var listener: Listener? = null

    var items: List<Achievement> = emptyList()

    var count = 0

    var showHint = false

    var highlightPosition = -1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val description: AppCompatTextView = itemView.findViewById(R.id.tv_description)
    }

    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            holder.title.text = context.getString(R.string.achievement_hints_title)
            holder.description.text = if (showHint) context.getString(R.string.achievement_hints_unlimited)
            else context.getString(R.string.multiply_space_n, count)
            holder.itemView.isSelected = false
            return
        }
        val achievement = items[position - 1]
        holder.title.text = context.getString(R.string.achievement_title, achievement.achievementId)
        holder.description.text = context.getString(R.string.achievement_level, achievement.achieveLevel, achievement.collectedLevel)
        holder.itemView.isSelected = position == highlightPosition
    }
}
