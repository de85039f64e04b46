package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The finish screen's list: a header (the finished picture with its actions) at position 0, then
 * the recommended pictures. [tag] "Easter" adds the greeting card to the header; without
 * [showRecommend] only the header shows. finishType 1 is the wallpaper screen, whose actions sit
 * on the screen itself, so its header holds the picture alone.
 */
class RecommendListAdapter(
    private val tag: String?,
    context: Context,
    private val showRecommend: Boolean,
    private val finishType: Int
) : BaseTaskAdapter(context, isWallpaperMode = finishType == 1, spanCount = 2) {

    interface HeaderListener {
        fun onGuideClick()
        fun onHeaderBound()
    }

    var headerListener: HeaderListener? = null
    var headerView: View? = null
        private set
    private var headerBound = false

    override val isRecommendList: Boolean
        get() = true

    fun findHeaderView(id: Int): View? = headerView?.findViewById(id)

    /** Ads and list links take a whole row. */
    fun isFullSpanItem(position: Int): Boolean = position != 0 && getItemViewType(position).let { it == 12 || it == 17 || it == 18 }

    override fun getItemCount(): Int = 1 + if (showRecommend) super.getItemCount() else 0

    override fun getItem(position: Int): PaintingTaskBrief? = if (position == 0) null else super.getItem(position - 1)

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != TYPE_HEADER) {
            return super.onCreateViewHolder(parent, viewType)
        }
        val layout = if (finishType == 1) R.layout.layout_task_finished_wallpaper_header else R.layout.layout_task_finished_header
        val view = headerView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        headerView = view
        view.findViewById<View>(R.id.tg_card)?.visibility = if (tag != null) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_recommend_guide)?.let { guide ->
            guide.visibility = if (showRecommend) View.VISIBLE else View.GONE
            guide.setOnClickListener { headerListener?.onGuideClick() }
        }
        return HeaderHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderHolder) {
            // The screen looks its views up once, when the header is first shown.
            if (!headerBound) {
                headerBound = true
                headerListener?.onHeaderBound()
            }
            return
        }
        super.onBindViewHolder(viewHolder, position)
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val TYPE_HEADER = 100
    }
}
