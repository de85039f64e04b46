package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's current events in two rows: card events, and every other (theme) event. Every
 * property has a default so the mapper can create an empty instance and fill it field by field.
 */
@JsonObject
data class EventItemList(
        @field:uz3("card_event_list")
        @JsonField(name = ["card_event_list"])
        var cardEventItemList: List<EventItem> = emptyList(),
        @field:uz3("theme_event_list")
        @JsonField(name = ["theme_event_list"])
        var themeEventItemList: List<EventItem> = emptyList()
) {
    /**
     * Card events then theme events, taken once at first reading: replacing a row later (the list
     * loader drops events not yet started) leaves this list as it was.
     */
    @Transient
    private var all: List<EventItem>? = null

    val allEventList: List<EventItem>
        get() = all ?: (cardEventItemList + themeEventItemList).also { all = it }

    /** The listed event whose id is the key, or null. */
    fun find(key: String?): EventItem? = allEventList.firstOrNull { it.id == key }
}
