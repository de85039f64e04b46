package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cloud save of the hints the user holds (type_hint).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameHintData(
        @field:uz3("hint_count")
        @JsonField(name = ["hint_count"])
        var hintCount: Int = 0
) : SaveGameBaseData()
