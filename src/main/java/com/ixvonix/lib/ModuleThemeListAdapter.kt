/*
 * Shows a list of PaintingTaskBrief themes as rows of layout_module_theme_item, each with a title,
 * a Glide-loaded preview and a lock icon. The caller fills items and sets isSubscribed and
 * listener directly. Nothing here notifies the adapter of those changes, so rows update only after
 * the caller calls one of its notify methods.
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
import com.norsalix.art.model.PaintingTaskBrief

/** The themes of a theme module: each row its cover and title; a tap hands the theme on. */
class ModuleThemeListAdapter(private val context: Context) : RecyclerView.Adapter<ModuleThemeListAdapter.ThemeViewHolder>() {

    fun interface Listener {
        fun onThemeClick(theme: PaintingTaskBrief)
    }

    @JvmField
    val items = ArrayList<PaintingTaskBrief>()

    /** Subscribers see no lock on premium themes. */
    @JvmField
    var isSubscribed = false

    var listener: Listener? = null

    class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val lock: View = itemView.findViewById(R.id.iv_lock)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder =
        ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_theme_item, parent, false))

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val theme = items[position]
        holder.title.text = theme.title
        // The placeholder shows until the image arrives. Loading into the holder's view replaces a
        // request still pending from the view's previous binding.
        Glide.with(context).load(theme.preview).placeholder(R.drawable.img_placeholder).into(holder.preview)
        // For example, subScript 6 with isSubscribed false shows the lock; any other subScript, or
        // a subscribed user, hides it.
        holder.lock.visibility = if (theme.subScript == 6 && !isSubscribed) View.VISIBLE else View.GONE
        // Reads listener at tap time, so a listener set after binding still receives the tap, and
        // a null listener ignores it.
        holder.itemView.setOnClickListener { listener?.onThemeClick(theme) }
    }
}
