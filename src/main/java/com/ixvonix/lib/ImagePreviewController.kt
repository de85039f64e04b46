/*
 * Builds a flat list of rows (titles, keywords, a clear row, pictures) from the keyword and the
 * two result lists, and binds text rows and picture cells from it. showPreview is the one entry
 * point that changes the keyword: it empties both preview slots, rebuilds the rows and redraws
 * everything. Picture cells pick their image from the preview slots, the files saved on the device
 * and the picture's state. Taps, long presses and reaching the last row are all handed to the
 * listener.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.SearchResult
import java.io.File

/**
 * The search screen's list. Without a keyword it shows the recent keywords (with a clear row);
 * with one, the pictures found, or a "no result" row, then the recommended pictures. At most two
 * pictures at a time (firstPreviewItem, lastPreviewItem) play their animated preview.
 */
class ImagePreviewController(
    private val context: Context,
    recentSearches: List<String>,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Implemented by the search screen; the adapter calls it only from bindings and click
     * handlers.
     */
    interface Listener {
        fun onLongClickHighlight(isDisplayingBlurAnimation: Boolean, view: View?, target: View?)
        fun onTaskChanged(task: PaintingTaskBrief)
        fun taskLongClick(displayedSet: IntArray?, task: PaintingTaskBrief, bitmap: Bitmap?, displayBlurAnimation: Boolean)
        fun taskClick(brief: PaintingTaskBrief, vaSource: String)
        fun onListEnd()
        fun onKeywordClick(word: String)
        fun onClearRecent()
    }

    /** One row of the list: a view type and what it shows. */
    private class Row(val type: Int, val text: String = "", val brief: PaintingTaskBrief? = null)

    /**
     * A copy of the searches passed in, so the rows come from this list from then on.
     */
    val recentKeywords: MutableList<String> = ArrayList(recentSearches)
    /**
     * Only showPreview sets it; blank means the recent-keyword view.
     */
    var keyword: String = ""
        private set

    /** The pictures unlocked for good: they show no lock. */
    @JvmField
    var tasks: List<UnlockTaskInfo> = emptyList()

    /**
     * Each slot pairs an adapter position with its picture; a null position matches no cell.
     */
    var firstPreviewItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    var lastPreviewItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)

    /**
     * Rebuilt whole by buildRows; view types and bindings read it by position.
     */
    private val rows = ArrayList<Row>()

    init {
        // The keyword is still empty here, so the first rows are the recent keywords, or none at
        // all.
        buildRows(null, null)
    }

    /** Shows a search's answer; null goes back to the recent keywords. */
    fun setSearchResult(result: SearchResult?) {
        // A null result passes null for everything, which blanks the keyword and brings back the
        // recent keywords.
        showPreview(result?.keywords, result?.searchList, result?.recList)
    }

    fun showPreview(keywords: String?, searchList: List<PaintingTaskBrief>?, recList: List<PaintingTaskBrief>?) {
        keyword = keywords ?: ""
        // The slots hold positions in the old rows, so they are emptied before the rows change.
        firstPreviewItem = Pair(null, null)
        lastPreviewItem = Pair(null, null)
        buildRows(searchList, recList)
        notifyDataSetChanged()
    }

    /**
     * Example: keyword "cat", no search hits and two recommended pictures give four rows: a
     * no-result title, a recommend title and two picture rows. A blank keyword with no recent
     * searches gives zero rows.
     */
    private fun buildRows(searchList: List<PaintingTaskBrief>?, recList: List<PaintingTaskBrief>?) {
        rows.clear()
        if (keyword.isBlank()) {
            if (recentKeywords.isNotEmpty()) {
                rows.add(Row(TYPE_TITLE, context.getString(R.string.search_recent)))
                recentKeywords.forEach { rows.add(Row(TYPE_KEYWORD, it)) }
                rows.add(Row(TYPE_CLEAR, context.getString(R.string.search_clear_recent)))
            }
            return
        }
        if (searchList.isNullOrEmpty()) {
            rows.add(Row(TYPE_TITLE, context.getString(R.string.search_no_result, keyword)))
        } else {
            // A picture row's text holds its source, "search" or "recommend", which taskClick
            // receives.
            searchList.forEach { rows.add(Row(TYPE_TASK, "search", it)) }
        }
        if (!recList.isNullOrEmpty()) {
            rows.add(Row(TYPE_TITLE, context.getString(R.string.search_recommend)))
            recList.forEach { rows.add(Row(TYPE_TASK, "recommend", it)) }
        }
    }

    /**
     * Null for text rows and for positions past the end.
     */
    fun getTaskBrief(position: Int): PaintingTaskBrief? = rows.getOrNull(position)?.brief

    /** The picture's own preview file (its progress or its line art), or null before it has one. */
    fun getVideoPreview(brief: PaintingTaskBrief): String? {
        // The progress preview wins over the line art when both files exist.
        val preview = PaintingTask.getPreviewPath(context, brief.id)
        val contour = PaintingTask.getContourImagePath(context, brief.id)
        return when {
            !preview.isNullOrEmpty() && File(preview).exists() -> preview
            !contour.isNullOrEmpty() && File(contour).exists() -> contour
            else -> null
        }
    }

    /** Rebinds a picture that enters or leaves a preview slot. */
    fun switchVideoPreview(brief: PaintingTaskBrief?, position: Int?) {
        // Only a picture that can play an animation and has no saved file looks different in a
        // slot, so only that one is rebound.
        if (brief != null && position != null && brief.hasVideoPreview() && getVideoPreview(brief) == null) {
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With a layout manager other than a grid, rows keep their default spans.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 3, pictures sit three to a line, and every other row takes the full
            // width.
            override fun getSpanSize(position: Int): Int =
                if (rows.getOrNull(position)?.type == TYPE_TASK) 1 else manager.spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TASK -> TaskHolder(inflater.inflate(R.layout.layout_search_task_item, parent, false))
            else -> TextHolder(inflater.inflate(R.layout.layout_search_text_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Runs each time the last row is bound, so scrolling back and forth can call it more than
        // once.
        if (position == rows.size - 1) listener.onListEnd()
        when (holder) {
            is TextHolder -> {
                holder.text.text = row.text
                // Title rows get a null listener and are made not clickable just below.
                holder.itemView.setOnClickListener(when (row.type) {
                    TYPE_KEYWORD -> View.OnClickListener { listener.onKeywordClick(row.text) }
                    TYPE_CLEAR -> View.OnClickListener { listener.onClearRecent() }
                    else -> null
                })
                holder.itemView.isClickable = row.type != TYPE_TITLE
            }
            is TaskHolder -> bindTask(holder, row.brief ?: return, row.text, position)
        }
    }

    private fun bindTask(holder: TaskHolder, brief: PaintingTaskBrief, source: String, position: Int) {
        if (ActivityUtils.isContextValid(holder.itemView.context)) {
            val local = getVideoPreview(brief)
            // A picture plays its animation only when it has one, has no saved file, and its
            // position is in one of the two slots.
            val playing = brief.hasVideoPreview() && local == null &&
                (firstPreviewItem.first == position || lastPreviewItem.first == position)
            val request = Glide.with(holder.preview)
            // The first matching case wins: playing animation, then finished picture, then saved
            // file, then the remote preview.
            when {
                playing -> request.load(brief.previewAnimation).into(holder.preview)
                // A finished picture shows its finished image, or its plain preview when it has
                // none.
                brief.executeStatus == ExecuteStatus.Done -> request.load(brief.previewFinish ?: brief.preview).into(holder.preview)
                local != null -> request.load(File(local)).into(holder.preview)
                else -> request.load(brief.getPreview(false, true)).into(holder.preview)
            }
        }
        // Scans every permanently unlocked entry for this picture's id.
        val unlocked = tasks.any { it.taskId == brief.id }
        // The lock shows only on a priced picture that is neither unlocked nor started.
        holder.lock.visibility =
            if (brief.diamondPrice > 0 && !unlocked && brief.executeStatus == ExecuteStatus.None) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { listener.taskClick(brief, source) }
        holder.itemView.setOnLongClickListener { cell ->
            // A long press lifts a copy of the cell and asks for the picture's preview there.
            val bitmap: Bitmap = (holder.preview.drawable as? BitmapDrawable)?.bitmap ?: return@setOnLongClickListener false
            // The copy shows the same bitmap, so the cell's own image view is left alone.
            val copy = AppCompatImageView(cell.context).apply { setImageBitmap(bitmap) }
            val location = IntArray(2)
            // Fills location with the cell's screen x and y, which taskLongClick receives.
            cell.getLocationOnScreen(location)
            listener.onLongClickHighlight(true, cell, copy)
            listener.taskLongClick(location, brief, bitmap, false)
            // Returning true ends the long press here; with no bitmap loaded it returns false and
            // nothing is lifted.
            true
        }
    }

    private class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_text)
    }

    private class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val lock: View = itemView.findViewById(R.id.iv_lock)
    }

    companion object {
        /**
         * The four view types; only TYPE_TASK uses the picture layout, and every other type uses
         * the text layout.
         */
        const val TYPE_TITLE = 0
        const val TYPE_KEYWORD = 1
        const val TYPE_CLEAR = 2
        const val TYPE_TASK = 3
    }
}
