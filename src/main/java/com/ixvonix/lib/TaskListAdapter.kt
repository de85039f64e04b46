package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.PaintingTaskBrief

/** A list of pictures whose rows tell their listener which picture was tapped (ClickActionListener kind 10). */
object TaskListAdapter {

    open class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun interface Listener {
            fun onTaskBriefClick(taskBrief: PaintingTaskBrief)
        }

        @JvmField
        var listener: Listener? = null
    }

    class TaskItemHolder(itemView: View) : TaskHolder(itemView)
}
