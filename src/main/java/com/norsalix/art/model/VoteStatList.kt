package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The vote counts of every choice. Every property has a default so the mapper can create an empty
 * instance and fill it field by field.
 */
@JsonObject
data class VoteStatList(
        @field:uz3("vote_stat_list")
        @JsonField(name = ["vote_stat_list"])
        var voteStatList: List<VoteStat> = emptyList()
)
