package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer for one puzzle event key (inside ResultData). A null event means the key is
 * unknown to the server.
 */
@JsonObject
data class PuzzleEventResponse(
        @field:uz3("puzzle_event_info")
        @JsonField(name = ["puzzle_event_info"])
        var puzzleEventInfo: PuzzleEventInfo? = null
)
