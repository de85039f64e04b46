package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The rankings shown as titles in the ranking tab.
 */
@JsonObject
data class RankingList(
    @field:uz3("ranking_list")
    @JsonField(name = ["ranking_list"])
    var rankingList: List<RankingItem> = emptyList()
)
