package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The pictures of one ranking, in rank order.
 */
@JsonObject
data class RankingTaskList(
    @field:uz3("resources")
    @JsonField(name = ["resources"])
    var resources: List<PaintingTaskBrief> = emptyList()
)
