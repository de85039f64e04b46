package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The festival check-in page: a check-in panel above the festival's pictures. Checking in once a
 * day gives hints, and on picture days a picture; 7, 15 and 25 days checked in give 5 hints,
 * 10 hints and a week of premium, each once; an ad gives hints any time. The panel hands each to
 * [adapterListener]; the pictures' taps go to [listener] as in the other lists.
 */
class FestivalAdapter(context: Context) : BaseTaskAdapter(context, spanCount = 2) {

    interface Listener {
        fun onFiveHint()
        fun onTenHint()
        /** [type] is the hints of the day (3 on special picture days), [endDay] the day whose picture it gives, or 0. */
        fun onDayClick(type: Int, endDay: Int)
        fun onWeekClick()
        fun onScoreTask(hintCount: Int)
    }

    var adapterListener: Listener? = null

    /** A claim records its day after the panel was drawn: the panel is drawn again with the count it recorded. */
    private val checkInRecorded = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == CheckInDate.PREF_CHECKED_DAYS) refresh()
    }

    init {
        PrefsUtil.getPrefs(context).registerOnSharedPreferenceChangeListener(checkInRecorded)
    }

    /** The festival's pictures, as last shown. */
    val briefs = ArrayList<PaintingTaskBrief>()

    override fun applyFilteredList(originList: List<PaintingTaskBrief>) {
        briefs.clear()
        briefs.addAll(originList)
        super.applyFilteredList(originList)
        notifyDataSetChanged()
    }

    /** Draws the panel and the pictures again (after a check-in or a reward). */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) HEADER_TYPE else super.getItemViewType(position - 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER_TYPE) {
            PanelHolder(LayoutInflater.from(context).inflate(R.layout.layout_festival_check_in, parent, false))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PanelHolder) {
            bindPanel(viewHolder)
        } else {
            super.onBindViewHolder(viewHolder, position - 1)
        }
    }

    private fun bindPanel(holder: PanelHolder) {
        val days = CheckInDate.checkInCount()
        holder.count.text = context.getString(R.string.festival_check_in_count, days)
        holder.checkIn.isEnabled = !CheckInDate.isCheckedInToday()
        holder.checkIn.setOnClickListener {
            if (CheckInDate.isCheckedInToday()) {
                return@setOnClickListener
            }
            val day = CheckInDate.today().third
            val type = if (day % SPECIAL_DAY == 0) 3 else 1
            val endDay = if (day % PICTURE_DAY == 0 || type == 3) day else 0
            adapterListener?.onDayClick(type, endDay)
        }
        bindMilestone(holder.reward7, days, 7, PREF_CLAIMED_7) { adapterListener?.onFiveHint() }
        bindMilestone(holder.reward15, days, 15, PREF_CLAIMED_15) { adapterListener?.onTenHint() }
        bindMilestone(holder.reward25, days, 25, PREF_CLAIMED_25) { adapterListener?.onWeekClick() }
        holder.scoreTask.setOnClickListener { adapterListener?.onScoreTask(SCORE_TASK_HINTS) }
    }

    /** A milestone can be claimed once, when enough days are checked in. */
    private fun bindMilestone(view: View, days: Int, needed: Int, key: String, claim: () -> Unit) {
        val claimed = PrefsUtil.getPrefs().getBoolean(key, false)
        view.isEnabled = days >= needed && !claimed
        view.setOnClickListener {
            if (days >= needed && !PrefsUtil.getPrefs().getBoolean(key, false)) {
                PrefsUtil.putBoolean(key, true)
                claim()
                refresh()
            }
        }
    }

    private class PanelHolder(view: View) : RecyclerView.ViewHolder(view) {
        val count: AppCompatTextView = view.findViewById(R.id.tv_check_in_count)
        val checkIn: View = view.findViewById(R.id.tv_check_in)
        val reward7: View = view.findViewById(R.id.tv_reward_7_days)
        val reward15: View = view.findViewById(R.id.tv_reward_15_days)
        val reward25: View = view.findViewById(R.id.tv_reward_25_days)
        val scoreTask: View = view.findViewById(R.id.tv_score_task)
    }

    companion object {
        /** A full-row type of the grid (FestivalSpanSizeLookup). */
        const val HEADER_TYPE = 15
        private const val SPECIAL_DAY = 5
        private const val PICTURE_DAY = 2
        private const val SCORE_TASK_HINTS = 2
        private const val PREF_CLAIMED_7 = "pref2022XmasCheckInReward7Claimed"
        private const val PREF_CLAIMED_15 = "pref2022XmasCheckInReward15Claimed"
        private const val PREF_CLAIMED_25 = "pref2022XmasCheckInReward25Claimed"
    }
}
