/*
 * Shows Badge2 entries in a RecyclerView. submit replaces the whole list and redraws every row,
 * and each bind fills a row from its badge and sends taps to whatever itemClickListener is set at
 * tap time. The progress text counts the ids in the comma-joined task lists. The icon loads
 * through Glide only while ActivityUtils says the context is usable.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

/** The badge quests the user has opened, one row each: the badge, its name and how far it is painted. */
class BadgeQuestAdapter(private val context: Context) : RecyclerView.Adapter<BadgeQuestAdapter.BadgeViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(badge: Badge2)
    }

    var itemClickListener: OnItemClickListener? = null

    private val badges = ArrayList<Badge2>()

    fun submit(list: List<Badge2>) {
        // Clearing and then adding copies the caller's items, so later changes to the caller's
        // list do not reach the rows until the next submit.
        badges.clear()
        badges.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = badges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder =
        BadgeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge_quest, parent, false))

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        val badge = badges[position]
        holder.title.text = badge.name
        // The id lists are the task ids joined by commas.
        val total = badge.taskIdList.split(',').count { it.isNotBlank() }
        // Blank pieces are not counted, so "a,,b," gives 2 and an empty string gives 0, where
        // split alone would yield one empty piece.
        val done = badge.finishedTaskIdList.split(',').count { it.isNotBlank() }
        holder.progress.text = context.getString(R.string.m_over_n_no_space, done, total)
        badge.iconUrl?.let {
            if (ActivityUtils.isContextValid(context)) {
                Glide.with(holder.icon).load(it).into(holder.icon)
            }
        }
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(badge) }
    }

    class BadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.iv_badge)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
        val progress: AppCompatTextView = view.findViewById(R.id.tv_progress)
    }
}
