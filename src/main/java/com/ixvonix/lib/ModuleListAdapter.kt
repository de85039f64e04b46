/*
 * Binds a vertical list with one row per Module, and gives each row a horizontal RecyclerView with
 * its own ItemAdapter. The setters only store values and never notify the adapter, so the host
 * must refresh it for a change to show. An item counts as unlocked when its id has an unlock
 * record or its execute status is not None. That decides the lock, price and video label, and taps
 * go to the listener.
 */
package com.ixvonix.lib

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The explore tab: one row per module, its title with a "more" button and its items side by side,
 * then a "see more" cell. Pictures show a lock while priced and not unlocked, and a video label
 * while they need an ad and the user has not removed ads.
 */
class ModuleListAdapter(private val activity: Activity) : RecyclerView.Adapter<ModuleListAdapter.ModuleViewHolder>() {

    /**
     * Of these methods, this adapter calls only onMoreClick, onSeeMoreClick and onTaskClick.
     */
    interface ItemClickListener {
        fun showDailyReward()
        fun onTaskClick(item: PaintingTaskBrief, module: Module)
        fun onMoreClick(item: Module)
        fun onSeeMoreClick(item: Module)
        fun showNotificationDialog()
        fun showPromotionStore()
    }

    /**
     * While no listener is set, taps do nothing because of the safe calls.
     */
    private var listener: ItemClickListener? = null
    private var modules: List<Module> = emptyList()
    private var unlockedIds: Set<String> = emptySet()
    private var isVip = false

    /** Subscribers pay half the diamond price: prices shown halved. */
    @JvmField
    var isSubscribed = false

    /** The count shown by the first row. */
    @JvmField
    var count = 0

    fun setItemListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Stores the list as given, without copying it or notifying the adapter.
     */
    fun setDataList(list: List<Module>) {
        modules = list
    }

    /**
     * A null counts as not VIP, so video labels can show.
     */
    fun setVip(vip: Boolean?) {
        isVip = vip == true
    }

    /**
     * A null list gives an empty set, so every priced picture without progress shows its lock. The
     * set makes each bind's lookup cheap.
     */
    fun setUnlockedTaskIds(tasks: List<UnlockTaskInfo>?) {
        unlockedIds = tasks.orEmpty().map { it.taskId }.toSet()
    }

    override fun getItemCount(): Int = modules.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder =
        ModuleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_module_list_item, parent, false))

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        val module = modules[position]
        holder.title.text = module.title
        holder.more.setOnClickListener { listener?.onMoreClick(module) }
        // A new ItemAdapter on every bind, so a recycled row shows the module now at this
        // position. Each cell reads unlockedIds, isVip and isSubscribed when it is bound.
        holder.items.adapter = ItemAdapter(module)
    }

    class ModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val more: TextView = itemView.findViewById(R.id.tv_more)
        /**
         * The horizontal layout manager is set once, when the holder is created, not on every
         * bind.
         */
        val items: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_items).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /** One module's items, then its "see more" cell. */
    private inner class ItemAdapter(private val module: Module) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One extra cell for "see more", so a module with no items shows only that cell.
         */
        override fun getItemCount(): Int = module.items.size + 1

        /**
         * Type 1 marks the last position. For example, 4 items give picture cells at positions 0
         * to 3 and the see-more cell at 4.
         */
        override fun getItemViewType(position: Int): Int = if (position == module.items.size) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) {
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_module_list_see_more, parent, false)) {}
            } else {
                ItemViewHolder(inflater.inflate(R.layout.layout_module_list_task_item, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only the see-more cell's holder is not an ItemViewHolder. Its tap opens the whole
            // module.
            if (holder !is ItemViewHolder) {
                holder.itemView.setOnClickListener { listener?.onSeeMoreClick(module) }
                return
            }
            val item = module.items[position]
            // When ActivityUtils judges the activity invalid, only the image load is skipped; the
            // lock, price and labels still bind.
            if (ActivityUtils.isContextValid(activity)) {
                // A finished picture shows its finished preview when it has one. Otherwise the
                // cell falls back to getPreview.
                val preview = if (item.executeStatus == ExecuteStatus.Done && !item.previewFinish.isNullOrEmpty()) {
                    item.previewFinish
                } else {
                    item.getPreview(false, true)
                }
                Glide.with(activity).load(preview).into(holder.preview)
            }
            // Any progress (a status other than None) unlocks a picture just as an unlock record
            // does.
            val unlocked = item.id in unlockedIds || item.executeStatus != ExecuteStatus.None
            // For example, diamondPrice 30 with no unlock record and status None shows the lock
            // and the price. A price of 0 never shows them.
            holder.lock.visibility = if (item.diamondPrice > 0 && !unlocked) View.VISIBLE else View.GONE
            holder.price.visibility = holder.lock.visibility
            // Integer division rounds down, so a price of 45 shows 22 to subscribers. The text is
            // set even while the price is hidden.
            holder.price.text = (if (isSubscribed) item.diamondPrice / 2 else item.diamondPrice).toString()
            // The video label needs videoAd 1, a locked picture and a non-VIP user, whatever the
            // price.
            holder.video.visibility = if (item.videoAd == 1 && !unlocked && !isVip) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { listener?.onTaskClick(item, module) }
        }
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val lock: View = itemView.findViewById(R.id.iv_lock)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val video: View = itemView.findViewById(R.id.iv_ad)
    }
}
