package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The body posted to ask for similar pictures: the ids of up to 30 resources the user has worked
 * on, and 1 in noAds when ads are off for the user (0 otherwise).
 */
@JsonObject
data class SimilarResourceQuery(
    @field:uz3("ids")
    @JsonField(name = ["ids"])
    var ids: List<String> = emptyList(),
    @field:uz3("no_ads")
    @JsonField(name = ["no_ads"])
    var noAds: Int = 0
)
