package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.PaintingTaskBrief

/** A picture card of a list: a tap on it (ClickHandler4's default kind) tells the holder's listener. */
object TaskCardView {

    fun interface Listener {
        fun onTaskClick(taskBrief: PaintingTaskBrief)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var listener: Listener? = null
    }
}
