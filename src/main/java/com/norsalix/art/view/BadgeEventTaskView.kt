package com.norsalix.art.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.request.RequestListener
import com.ixvonix.lib.BadgeTaskImageListener
import com.norsalix.art.model.BadgeEventInfo

/** A picture tile of a badge event page. */
class BadgeEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr) {

    var badgeEvent: BadgeEventInfo? = null
        private set

    /** A picture the event recorded as done counts toward its badge and is marked so. */
    fun setBadgeEvent(info: BadgeEventInfo) {
        badgeEvent = info
        val id = taskBrief?.id ?: return
        if (info.badgeEventSaveInfo.finishedTaskIdSet.contains(id)) {
            setTagText(resources.getString(com.norsalix.art.coloring.color.number.paint.skull.R.string.event_task_done))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun imageListener(): RequestListener<Drawable> = BadgeTaskImageListener(this) as RequestListener<Drawable>
}
