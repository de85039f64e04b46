package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * Every event the server keeps, past ones included, for the event history. Every property has a
 * default so the mapper can create an empty instance and fill it field by field.
 */
@JsonObject
data class EventAllItemList(
        @field:uz3("event_list")
        @JsonField(name = ["event_list"])
        var eventItemList: List<EventItem> = emptyList()
)
