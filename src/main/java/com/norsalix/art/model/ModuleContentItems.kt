package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * All items of one module, fetched for its detail screens.
 */
@JsonObject
data class ModuleContentItems(
    @field:uz3("items")
    @JsonField(name = ["items"])
    var items: List<PaintingTaskBrief> = emptyList()
)
