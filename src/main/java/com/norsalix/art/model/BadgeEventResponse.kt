package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer for one badge event key (inside ResultData). A null event means the key is
 * unknown to the server.
 */
@JsonObject
data class BadgeEventResponse(
        @field:uz3("badge_event_info")
        @JsonField(name = ["badge_event_info"])
        var badgeEventInfo: BadgeEventInfo? = null
)
