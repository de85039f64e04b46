package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One event as the server lists it. Its id is the event's key; start and end are epoch seconds,
 * and a missing start counts as started, a missing end as never ending. Every property has a
 * default so the mapper can create an empty instance and fill it field by field.
 */
@JsonObject
data class EventItem(
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String = "",
        @field:uz3("name")
        @JsonField(name = ["name"])
        var name: String? = null,
        @field:uz3("banner")
        @JsonField(name = ["banner"])
        var banner: String? = null,
        @field:uz3("type")
        @JsonField(name = ["type"])
        var type: Int = 0,
        @field:uz3("start_at")
        @JsonField(name = ["start_at"])
        var startAt: Long? = null,
        @field:uz3("end_at")
        @JsonField(name = ["end_at"])
        var endAt: Long? = null
) {
    val event: Event
        get() = Event(id)

    /** The start day as year/month/day, e.g. "2023/4/28"; null without a start. */
    val startDate: String?
        get() = startAt?.let { formatDay(it) }

    /** The end day as year/month/day; null without an end. */
    val endDate: String?
        get() = endAt?.let { formatDay(it) }

    val eventState: EventState
        get() {
            val now = System.currentTimeMillis() / 1000
            val start = startAt
            val end = endAt
            return when {
                start != null && now < start -> EventState.NOT_START
                end != null && now >= end -> EventState.END
                else -> EventState.IN_PROGRESS
            }
        }

    private fun formatDay(seconds: Long): String =
            SimpleDateFormat("yyyy/M/d", Locale.US).format(Date(seconds * 1000))
}
