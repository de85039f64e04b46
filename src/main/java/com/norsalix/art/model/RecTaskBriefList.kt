package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * Pictures recommended after a finished one, with an optional transfer entry. transferIndex is
 * used as the 0-based position at which the transfer entry is inserted.
 */
@JsonObject
data class RecTaskBriefList(
    @field:uz3("full_list")
    @JsonField(name = ["full_list"])
    var fullList: List<PaintingTaskBrief> = emptyList(),
    @field:uz3("transfer_img")
    @JsonField(name = ["transfer_img"])
    var transferImg: String? = null,
    @field:uz3("transfer_url")
    @JsonField(name = ["transfer_url"])
    var transferUrl: String? = null,
    @field:uz3("transfer_index")
    @JsonField(name = ["transfer_index"])
    var transferIndex: Int = 0
)
