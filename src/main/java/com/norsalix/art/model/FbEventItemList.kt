package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The whole community event list, served as one page. Every property has a default so the mapper
 * can create an empty instance and fill it field by field.
 */
@JsonObject
data class FbEventItemList(
        @field:uz3("fb_event_list")
        @JsonField(name = ["fb_event_list"])
        var fbEventItemList: List<FbEventItem> = emptyList()
)
