package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The votes one choice of the voting event has got so far. Every property has a default so the
 * mapper can create an empty instance and fill it field by field.
 */
@JsonObject
data class VoteStat(
        @field:uz3("type")
        @JsonField(name = ["type"])
        var type: String? = null,
        @field:uz3("count")
        @JsonField(name = ["count"])
        var count: Int = 0
)
