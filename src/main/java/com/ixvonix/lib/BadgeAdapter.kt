package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Badge
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The pictures of one badge quest under a header that shows the badge: its name, how many of its
 * pictures are painted, and its rewards (hints for the finished badge, ad tickets along the way),
 * which the header's buttons collect through [badgeAdapterCallback]. A badge opened from the
 * user's collection only shows them.
 */
class BadgeAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    isFromCollection: Boolean
) : BaseTaskAdapter(context, spanCount = 2, lifecycleOwner = lifecycleOwner) {

    /** What the header's buttons ask the page for. */
    interface BadgeAdapterCallback {
        fun onRewardCollected(count: Int)
        fun onProgressRewardCollected(count: Int)
        fun onBadgeQuestClick()
        fun onCollectMoreClick()
        fun onCloseClick()
        /** The header's "other badges" button (ClickDispatcher3 kind 9): the badge quests' list. */
        fun onViewOtherBadgeTask() = onBadgeQuestClick()
        fun onBadgeClick(task: PaintingTaskBrief?) {}
        fun onAdRewardClick(badgeId: String?) {}
    }

    /** Opens a badge of the list in its detail. */
    interface OnBadgeClickListener {
        fun showBadgeDetail(badgeInfo: Badge2)
    }

    var badgeAdapterCallback: BadgeAdapterCallback? = null

    private val interactive = !isFromCollection

    /** The badge with its pictures as the server sends it. */
    var badge: Badge? = null
        set(value) {
            field = value
            applyFilteredList(value?.resList.orEmpty())
        }

    /** What the user did in the badge (rewards collected), as kept on the device. */
    var badgeInfo: Badge2? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) HEADER_TYPE else super.getItemViewType(position - 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != HEADER_TYPE) {
            return super.onCreateViewHolder(parent, viewType)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.layout_badge_quest_header, parent, false)
        return BadgeQuestTaskViewHolder(view, interactive, headerCallback)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BadgeQuestTaskViewHolder) {
            bindHeader(viewHolder)
        } else {
            super.onBindViewHolder(viewHolder, position - 1)
        }
    }

    override fun applyFilteredList(originList: List<PaintingTaskBrief>) {
        super.applyFilteredList(originList)
        // The header shifts every picture by one place.
        notifyDataSetChanged()
    }

    private val headerCallback = object : BadgeAdapterCallback {
        override fun onRewardCollected(count: Int) { badgeAdapterCallback?.onRewardCollected(count) }
        override fun onProgressRewardCollected(count: Int) { badgeAdapterCallback?.onProgressRewardCollected(count) }
        override fun onBadgeQuestClick() { badgeAdapterCallback?.onBadgeQuestClick() }
        override fun onCollectMoreClick() { badgeAdapterCallback?.onCollectMoreClick() }
        override fun onCloseClick() { badgeAdapterCallback?.onCloseClick() }
        override fun onViewOtherBadgeTask() { badgeAdapterCallback?.onViewOtherBadgeTask() }
        override fun onBadgeClick(task: PaintingTaskBrief?) { badgeAdapterCallback?.onBadgeClick(task) }
    }

    private fun bindHeader(holder: BadgeQuestTaskViewHolder) {
        val pictures = badge?.resList.orEmpty()
        val info = badgeInfo
        holder.badgeId = badge?.id ?: info?.id
        val done = pictures.count { it.executeStatus == ExecuteStatus.Done }
        val total = pictures.size
        holder.progressComplete.text = done.toString()
        holder.progressMax.text = total.toString()
        holder.progressBar.max = total
        holder.progressBar.progress = done
        holder.title.text = info?.name
        holder.description.text = info?.description
        info?.iconUrl?.let {
            if (ActivityUtils.isContextValid(holder.badge.context)) {
                Glide.with(holder.badge).load(it).into(holder.badge)
            }
        }

        // The finished badge gives its hints once; the ad tickets come along the way, also once.
        val finished = total > 0 && done == total
        val hints = info?.hintRewardCount ?: 0
        val tickets = info?.adRewardCount ?: 0
        holder.rewardHintCount.text = context.getString(R.string.multiply_space_n, hints)
        holder.adTicketCount.text = context.getString(R.string.multiply_space_n, tickets)
        holder.rewardHintContainer.visibility = if (hints > 0) View.VISIBLE else View.GONE
        holder.adTicketContainer.visibility = if (tickets > 0) View.VISIBLE else View.GONE
        val hintReady = interactive && finished && info != null && !info.hintRewarded && hints > 0
        val ticketReady = interactive && done > 0 && info != null && !info.adRewarded && tickets > 0
        holder.rewardText.isEnabled = hintReady || ticketReady
        holder.giftIcon.isEnabled = holder.rewardText.isEnabled
        holder.rewardText.setOnClickListener {
            when {
                hintReady -> holder.listener.onRewardCollected(hints)
                ticketReady -> holder.listener.onProgressRewardCollected(tickets)
            }
        }
        holder.otherBadge.setOnClickListener(ClickDispatcher3(holder, 9))
    }

    private companion object {
        /** A full-row type of the grid (BaseTaskAdapter's span lookup). */
        const val HEADER_TYPE = 15
    }
}
