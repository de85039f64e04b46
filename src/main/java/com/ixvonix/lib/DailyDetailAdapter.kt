/*
 * Shows daily painting tasks in a grid of `columns` cells, with a separate layout for the first
 * item when it is dated today. applyFilteredList builds the backing list: it drops tasks that fail
 * beforeOrToday and inserts null cells so each month begins on a new row. getItemViewType maps
 * today's item to 1, real tasks to 2 and null padding to 0, and onCreateViewHolder builds the
 * matching holder. bindItemExtras then fills each DateViewHolder's day and month labels by
 * comparing a task's month with the month of the cell before it. Every DateViewHolder shares the
 * adapter's recordedPositions set, and each one that shows a month label adds its position to it.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import java.util.Calendar

class DailyDetailAdapter(context: Context, private val columns: Int) : BaseTaskAdapter(context, false, false, false, false, true, 0, false, 0, null, false) {

    /**
     * Backing list in display order, rebuilt on every applyFilteredList call; null entries are
     * padding cells.
     */
    private val items = ArrayList<PaintingTaskBrief?>()
    /**
     * One set shared by every DateViewHolder this adapter creates; bindItemExtras adds the
     * position of each holder that shows a month label.
     */
    private var recordedPositions = LinkedHashSet<Int>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 1 only at position 0, when that task's date equals the device's current date; 2 for any
     * other non-null task; 0 for padding nulls, which onCreateViewHolder turns into hidden
     * placeholders.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isTodayItem(position)) {
            1
        } else if (getItem(position) != null) {
            2
        } else {
            0
        }
    }

    /**
     * Returns null instead of throwing for an out-of-range index, so bindItemExtras can read
     * position - 1 at position 0 without a bounds check.
     */
    override fun getItem(i: Int): PaintingTaskBrief? {
        return try {
            items[i]
        } catch (th: IndexOutOfBoundsException) {
            null
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            1 -> {
                TodayViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_module_daily_detail_today, viewGroup, false),
                    listener
                )
            }
            2 -> {
                DateViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_module_daily_detail_item, viewGroup, false),
                    listener, recordedPositions
                )
            }
            else -> {
                // Padding cells reuse the item layout, but PlaceholderViewHolder hides the whole
                // view.
                PlaceholderViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_module_daily_detail_item, viewGroup, false),
                    listener
                )
            }
        }
    }

    override fun bindItemExtras(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.bindItemExtras(viewHolder, position)
        if (viewHolder !is TodayViewHolder) {
            if (viewHolder is DateViewHolder) {
                // Show the month label on the first items and whenever the month changes
                val createNewLabel =
                        position < 2 || getItem(position)?.dateMonth != getItem(position - 1)?.dateMonth
                viewHolder.let { holder ->
                    val dateMonth = getItem(position)?.dateMonth
                    val date = getItem(position)?.dateDay
                    // Both month and day must be present, otherwise both labels are hidden; this
                    // also clears labels left on a recycled holder.
                    if (dateMonth != null && date != null) {
                        if (date.isNotBlank()) {
                            holder.dateLabel.text = date
                            holder.dateLabel.visibility = View.VISIBLE
                        } else {
                            holder.dateLabel.visibility = View.GONE
                        }

                        // createNewLabel is also true when the previous cell is padding, because a
                        // null item's month reads as null: a task with month "5" placed after two
                        // padding cells shows its label.
                        if (createNewLabel) {
                            try {
                                // The position is recorded before the label lookup, so it stays in
                                // the shared set even if the lookup below throws.
                                holder.positions.add(holder.position)
                                // The month string is taken at month number minus one, so "3"
                                // picks index 2; a non-numeric or out-of-range month throws and
                                // ends in the catch.
                                holder.monthLabel.text =
                                        holder.itemView.context.resources.getStringArray(R.array.month)[dateMonth.toInt() - 1]
                                holder.monthLabel.visibility = View.VISIBLE
                            } catch (th: Exception) {
                                // 如果没日期就不显示
                                holder.monthLabel.visibility = View.GONE
                            }
                        } else {
                            holder.monthLabel.visibility = View.GONE
                        }
                    } else {
                        holder.dateLabel.visibility = View.GONE
                        holder.monthLabel.visibility = View.GONE
                    }
                }

            } else if (viewHolder is PlaceholderViewHolder) {
            }
        }
    }


    /**
     * The base class handles the list first, then the local list is rebuilt from scratch and the
     * whole view is refreshed.
     */
    override fun applyFilteredList(originList: List<PaintingTaskBrief>) {
        super.applyFilteredList(originList)
        items.clear()
        // Pad each month with empty cells so the next month starts on a new row
        val list = ArrayList<PaintingTaskBrief?>()
        // Tasks that fail beforeOrToday are skipped, but a month change is still detected against
        // the task before it in originList, not against the last task kept.
        for ((index, task) in originList.withIndex()) {
            if (task.beforeOrToday()) {
                if(index == 0) {
                    list.add(task)
                }else{
                    if (originList[index - 1].dateMonth != task.dateMonth) {
                        // Counts the cells after the first list entry and pads them up to a
                        // multiple of columns: with 3 columns and 5 entries, (3 - 4 % 3) % 3 = 2
                        // nulls; with 4 entries, (3 - 3 % 3) % 3 = 0.
                        val emptyCount = (columns - (list.size-1) % columns) % columns  // 填充条目数
                        for (x in 0 until emptyCount) {
                            list.add(null)
                        }

                    }

                    list.add(task)
                }

            }

        }
        items.addAll(list)
        // A full refresh, since padding can shift every later position.
        notifyDataSetChanged()
    }

    /**
     * Parses the first item's year, month and day strings as integers and compares them with the
     * default Calendar's current date; a missing field returns false. Calendar.MONTH counts from
     * 0, hence the + 1, so month "7" matches when Calendar.MONTH is 6.
     */
    private fun isTodayItem(i: Int): Boolean {
        if (i != 0) {
            return false
        }
        val task: PaintingTaskBrief = getItem(0) ?: return false
        val year = Integer.valueOf(task.dateYear ?: return false)
        val month = Integer.valueOf(task.dateMonth ?: return false)
        val day = Integer.valueOf(task.dateDay ?: return false)

        // 获取当前日期：
        val calendar = Calendar.getInstance()
        val year2 = calendar.get(Calendar.YEAR)
        val month2 = calendar.get(Calendar.MONTH) + 1
        val day2 = calendar.get(Calendar.DAY_OF_MONTH)

        return (year == year2 && month == month2 && day == day2)
    }

    override val isStaggeredLayout: Boolean
        get() = false

    /**
     * 占位ViewHolder
     */
    class PlaceholderViewHolder(itemView: View, listener: BaseTaskAdapter.TaskActionListener?) : PaintingTaskViewHolder(itemView, listener, 0) {

        /**
         * Padding cells keep their grid slots in the adapter but are never visible.
         */
        init {
            itemView.visibility = View.GONE
        }

    }

    /**
     * 今日任务ViewHolder
     */
    class TodayViewHolder(itemView: View, listener: BaseTaskAdapter.TaskActionListener?) : PaintingTaskViewHolder(itemView, listener, 0) {
        val layoutItem: View

        init {
            val previewContainer: CardView? = itemView.findViewById(R.id.card_preview_container)
            val card: CardView = itemView.findViewById(R.id.preview_card)
            layoutItem = itemView.findViewById(R.id.layout_item)

            val labelIcon: AppCompatImageView = itemView.findViewById(R.id.iv_today_label)
            val countDownName: AppCompatTextView =
                itemView.findViewById(R.id.tv_countdown_time_name)
            val countDownText: AppCompatTextView =
                itemView.findViewById(R.id.tv_countdown_time_value)

            // 调整icon为可见
            labelIcon.visibility = View.VISIBLE
            // 调整卡面背景，固定为daily模块底色
            card.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.module_daily_color))
            // 调整container外边距
            previewContainer?.run {
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                // 4 dp converted to pixels and rounded, then set on all four sides of the preview
                // container when the layout has one.
                val margin = ActivityUtils.roundToInt(DisplayUtils.dpToPx(4.0f))
                layoutParams.setMargins(margin, margin, margin, margin)
                this.layoutParams = layoutParams
            }
        }

        /**
         * Progress and video-ad updates from the base class have no effect on today's card.
         */
        override fun setProgress(progress: Int) {
        }

        override fun setVideoAdVisible(visible: Boolean) {
        }
    }

    /**
     * 日期ViewHolder
     */
    class DateViewHolder(itemView: View, listener: BaseTaskAdapter.TaskActionListener?, record: LinkedHashSet<Int>) : PaintingTaskViewHolder(itemView, listener, 0) {
        val dateLabel: AppCompatTextView
        val monthLabel: AppCompatTextView

        /**
         * The same set instance as the adapter's recordedPositions, so an addition here is seen by
         * the adapter and by every other DateViewHolder.
         */
        val positions: MutableSet<Int> = record

        init {
            dateLabel = itemView.findViewById(R.id.tv_date_label)
            monthLabel = itemView.findViewById(R.id.tv_month)
        }

        /**
         * Progress updates from the base class have no effect on date cells.
         */
        override fun setProgress(progress: Int) {}

    }
}
