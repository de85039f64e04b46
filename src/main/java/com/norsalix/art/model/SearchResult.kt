package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The answer to a search: the keywords searched, the pictures found and pictures recommended
 * beside them. Either list may be empty.
 */
@JsonObject
data class SearchResult(
    @field:uz3("keywords")
    @JsonField(name = ["keywords"])
    var keywords: String = "",
    @field:uz3("search_list")
    @JsonField(name = ["search_list"])
    var searchList: List<PaintingTaskBrief> = emptyList(),
    @field:uz3("rec_list")
    @JsonField(name = ["rec_list"])
    var recList: List<PaintingTaskBrief> = emptyList()
)
