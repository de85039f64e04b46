package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A picture tile of the Mother's Day event. The first tile can instead stand for the event's
 * free picture, known by its task id only: it then shows its price and a "free" tag, and a click
 * goes to the given handler.
 */
class MothersDayTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr) {

    var taskId: Long? = null
        private set

    fun setTaskId(taskId: Long, clickTaskView: (View, PaintingTaskBrief?) -> Unit) {
        this.taskId = taskId
        setOnClickListener { clickTaskView(it, taskBrief) }
    }

    fun setPrice(price: Any?) {
        setTagText(price?.toString())
    }

    fun setFree() {
        setTagText(resources.getString(R.string.event_task_free))
    }

    override fun reset() {
        super.reset()
        taskId = null
    }
}
