package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * Pictures similar to the ones a user has been colouring, as the server answers a
 * [SimilarResourceQuery].
 */
@JsonObject
data class SimilarResource(
    @field:uz3("list")
    @JsonField(name = ["list"])
    var list: List<PaintingTaskBrief> = emptyList()
) {
    fun isEmpty(): Boolean = list.isEmpty()
}
