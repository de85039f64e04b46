package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cloud save of the diamonds the user holds (type_diamond).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameDiamondData(
        @field:uz3("diamond_count")
        @JsonField(name = ["diamond_count"])
        var diamondCount: Int = 0
) : SaveGameBaseData()
