package com.ixvonix.lib

import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventState

/**
 * The order of the event lists: running events before ended ones, and within each the one that
 * started last first (an event without a start date last).
 */
class EventItemComparator : Comparator<EventItem> {
    override fun compare(o1: EventItem, o2: EventItem): Int {
        val ended1 = o1.eventState == EventState.END
        val ended2 = o2.eventState == EventState.END
        if (ended1 != ended2) {
            return if (ended1) 1 else -1
        }
        return compareValues(o2.startAt, o1.startAt)
    }
}
