/*
 * Keeps the puzzle event and marks the tile done when the event's saved set of finished tasks
 * holds this tile's task id.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PuzzleEventInfo

/** A piece of a puzzle event's poster: finishing its picture uncovers that piece. */
class PuzzleEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr) {

    var puzzleEvent: PuzzleEventInfo? = null
        private set

    fun setPuzzleEvent(info: PuzzleEventInfo) {
        puzzleEvent = info
        // Without a task brief, only the event is stored and no tag is set. A tile whose task
        // isn't finished keeps its current tag.
        val id = taskBrief?.id ?: return
        if (info.puzzleEventSaveInfo.finishedTaskIdSet.contains(id)) {
            setTagText(resources.getString(R.string.event_task_done))
        }
    }
}
