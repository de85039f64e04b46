package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer for one card event key (inside ResultData). A null event means the key is
 * unknown to the server.
 */
@JsonObject
data class CardEventResponse(
        @field:uz3("card_event_info")
        @JsonField(name = ["card_event_info"])
        var cardEventInfo: CardEventInfo? = null
)
