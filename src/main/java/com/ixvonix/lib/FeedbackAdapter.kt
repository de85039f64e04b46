/*
 * Shows each FeedbackOption as a check box and keeps the checked ones in selectedOptions, which
 * holds the state across row recycling; every toggle updates the set first and then passes that
 * same set to listener.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R

/** The feedback reasons, each with a check box; the listener hears the checked set on every change. */
class FeedbackAdapter(private val context: Context) : RecyclerView.Adapter<FeedbackAdapter.OptionViewHolder>() {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(checkedSet: HashSet<FeedbackOption>)
    }

    /**
     * Setting a new list does not notify the adapter.
     */
    var options: List<FeedbackOption> = emptyList()

    @JvmField
    val selectedOptions = HashSet<FeedbackOption>()

    var listener: OnCheckedChangeListener? = null

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.cb_option)
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_feedback_item, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        // Removed first so that setting isChecked on a recycled box does not fire the previous
        // option's handler and change the set.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.setText(option.textRes)
        holder.checkBox.isChecked = option in selectedOptions
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedOptions.add(option) else selectedOptions.remove(option)
            // The listener gets the live set, not a copy, so any reference it keeps changes with
            // later toggles.
            listener?.onCheckedChanged(selectedOptions)
        }
    }
}
